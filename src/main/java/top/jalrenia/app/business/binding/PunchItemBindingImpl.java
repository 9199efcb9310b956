/*
 * Binds a TaskInfo to a card item that shows an image, a day count, a label, a name over a
 * background colour, and a punch status text. setModel and setOnPunchClickListener each set a
 * dirty bit and request a rebind. When the model or rebind-all bit is set, executeBindings reads
 * all model fields together, derives texts, visibilities and a colour, and writes them. The
 * listener is attached to statusText under its own mask. The model is read through plain getters
 * with nothing observed, so an edited TaskInfo is shown only after setModel is called again.
 */
package top.jalrenia.app.business.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.R;

public class PunchItemBindingImpl extends PunchItemBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two views are found by id only and have no expressions of their own: the title container
        // in slot 8 and the days container in slot 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_title_container, 8);
        sViewsWithIds.put(R.id.ll_days_container, 9);
    }
    // views
    @NonNull
    private final android.support.v7.widget.CardView cardContainer;
    @NonNull
    private final android.widget.ImageView punchIconView;
    @NonNull
    private final android.widget.TextView punchCountText;
    @NonNull
    private final android.widget.TextView punchTitleText;

    public PunchItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The layout has ten slots. The constructor casts slots 1, 2, 5, 6, 8 and 9 into the
        // public views, and slots 0, 3, 4 and 7 into private ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PunchItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Views with expressions get their tags cleared. The two views found by id keep their
        // tags.
        this.extraContainer.setTag(null);
        this.cardContainer = (android.support.v7.widget.CardView) bindings[0];
        this.cardContainer.setTag(null);
        this.punchIcon.setTag(null);
        this.punchIconView = (android.widget.ImageView) bindings[3];
        this.punchIconView.setTag(null);
        this.punchCountText = (android.widget.TextView) bindings[4];
        this.punchCountText.setTag(null);
        this.punchTitleText = (android.widget.TextView) bindings[7];
        this.punchTitleText.setTag(null);
        this.statusText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the rebind-all bit and is part of both masks tested in executeBindings,
                // 0x6 and 0x5.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the listener and model ids are handled; any other id returns false.
        if (BR.onPunchClickListener == variableId) {
            setOnPunchClickListener((android.view.View.OnClickListener) variable);
        } else if (BR.model == variableId) {
            setModel((top.jalrenia.app.business.model.TaskInfo) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setOnPunchClickListener(@Nullable android.view.View.OnClickListener PunchClickListener) {
        this.punchClickListener = PunchClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onPunchClickListener);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable top.jalrenia.app.business.model.TaskInfo Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener punchClickListener = this.punchClickListener;
        top.jalrenia.app.business.model.TaskInfo model = this.model;
        java.lang.String modelImages = null;
        boolean modelImagesEmpty = false;
        java.lang.String totalDaysText = null;
        java.lang.String punchDayLabelText = null;
        java.lang.String modelName = null;
        int punchIconVisibility = 0;
        int extraContainerVisibility = 0;
        int punchIconViewVisibility = 0;
        int statusTextVisibility = 0;

        // 0x6 covers a replaced model or a full rebind. A null model keeps the defaults: no
        // images, sort 0, 0 days, a null name and label, and not punchable today.
        if ((dirtyFlags & 0x6L) != 0) {
                int modelSort = 0;
                int modelTotalDays = 0;
                java.lang.String modelPunchDayLabel = null;
                boolean modelPunchableToday = false;

                if (model != null) {
                    // read model.images
                    modelImages = model.getImages();
                    // read model.sort
                    modelSort = model.getSort();
                    // read model.totalDays
                    modelTotalDays = model.getTotalDays();
                    // read model.name
                    modelName = model.getName();
                    // read model.punchDayLabel
                    modelPunchDayLabel = model.getPunchDayLabel();
                    // read model.punchableToday
                    modelPunchableToday = model.getPunchableToday();
                }
            if ((dirtyFlags & 0x6L) != 0) {
                if (modelPunchableToday) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200L;
                }
            }

                // TextUtils.isEmpty counts both null and zero-length values as empty. A task
                // without images therefore hides punchIcon, and timeText gets the theme colour.
                modelImagesEmpty = android.text.TextUtils.isEmpty(modelImages);
                boolean modelSortChecked = top.jalrenia.app.business.model.check.IntChecks.isNonNegative(modelSort);
                // For example, 15 total days becomes the text 15 in punchCountText.
                totalDaysText = java.lang.String.valueOf(modelTotalDays);
                punchDayLabelText = (modelPunchDayLabel) + ("已打卡");
                // The two visibilities are opposite: a task punchable today shows statusText and
                // hides extraContainer, and otherwise the reverse.
                extraContainerVisibility = ((modelPunchableToday) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                statusTextVisibility = ((modelPunchableToday) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if ((dirtyFlags & 0x6L) != 0) {
                // Bit 0x40 is set here only for empty images. It controls whether the theme colour
                // below is computed.
                if (modelImagesEmpty) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (modelSortChecked) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                punchIconVisibility = ((modelImagesEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // punchIconView is shown only when IntChecks.isNonNegative accepts the sort value.
                punchIconViewVisibility = ((modelSortChecked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // the theme colour is only parsed when the task has no image; without a model or a theme
        // the dark colour stands in
        int modelThemeColor = ((dirtyFlags & 0x40L) != 0) ? ((model != null && !android.text.TextUtils.isEmpty(model.getTheme())) ? android.graphics.Color.parseColor(model.getTheme()) : getColorFromResource(this.timeText, top.jalrenia.app.business.R.color.dark)) : 0;
        // With images present, timeText gets a fixed colour parsed from a constant; without images
        // it gets the theme colour. A theme string that Color.parseColor cannot read throws
        // IllegalArgumentException while that colour is computed.
        int timeTextBackgroundColor = ((dirtyFlags & 0x6L) != 0) ? ((!modelImagesEmpty) ? android.graphics.Color.parseColor("#33000000") : modelThemeColor) : 0;

        if ((dirtyFlags & 0x6L) != 0) {
            top.jalrenia.app.business.util.ImageUtils.loadImage(this.punchIcon, modelImages);
            this.punchIcon.setVisibility(punchIconVisibility);
            this.extraContainer.setVisibility(extraContainerVisibility);
            this.punchIconView.setVisibility(punchIconViewVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.punchCountText, totalDaysText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.punchTitleText, punchDayLabelText);
            this.statusText.setVisibility(statusTextVisibility);
            // The colour is wrapped in a drawable and set as the background, replacing any
            // background that came from the layout.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.timeText, android.databinding.adapters.Converters.convertColorToDrawable(timeTextBackgroundColor));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, modelName);
        }
        // 0x5 covers a listener change or a full rebind. A model change alone leaves the listener
        // as it is.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null listener removes the click handler from statusText.
            this.statusText.setOnClickListener(punchClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flags: 0x1 listener, 0x2 model, 0x4 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
