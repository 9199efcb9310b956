/*
 * Binds the mine screen to a MineInfoViewModel: a settings button, a calendar view and two
 * included child bindings, mineStats and mineInfo. The model's showLogin LiveData decides which
 * child is visible, and the same model is passed down to both children. Dirty bits: 0x1 means
 * showLogin changed, 0x2 means mineStats reported a change, 0x4 means a new model and 0x8 means a
 * full invalidation. executeBindings clears the bits under the lock, updates its own views by
 * mask, then runs each child's pending bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each reach both children, which keeps the three bindings in step.
 */
package top.jalrenia.app.business.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import top.jalrenia.app.business.R;
import top.jalrenia.app.business.listener.IndexedClickListener;
import top.jalrenia.app.business.ui.calendar.CalendarView;
import top.jalrenia.app.business.vm.MineInfoViewModel;

public class FragmentMineBinding extends MineBinding implements top.jalrenia.app.business.listener.IndexedClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Two layouts are included into the root in slot 0 and land in bindings slots 2 and 3.
        sIncludes.setIncludes(0, new String[]{"fragment_mine_info", "fragment_mine_tap_login"}, new int[]{2, 3}, new int[]{top.jalrenia.app.business.R.layout.fragment_mine_info, top.jalrenia.app.business.R.layout.fragment_mine_tap_login});
        sViewsWithIds = new android.util.SparseIntArray();
        // The calendar view is found by id in slot 4; slot 1 is the settings button.
        sViewsWithIds.put(R.id.view_calendar, 4);
    }

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final ImageView settingsButton;
    @Nullable
    private final MineInfoBinding mineInfo;


    @Nullable
    private final android.view.View.OnClickListener settingsClickListener;



    /**
     * Starts all-ones, but the constructor's invalidateAll replaces it with 0x8.
     */
    private long dirtyFlags = -1L;

    public FragmentMineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentMineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: showLogin as field 0 and mineStats as field 1.
        super(bindingComponent, root, 2
            , (top.jalrenia.app.business.binding.MineStatsBinding) bindings[2]
            , (CalendarView) bindings[4]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mineInfo = (top.jalrenia.app.business.binding.MineInfoBinding) bindings[3];
        // Marks mineInfo as a contained child of this binding, as the base constructor does for
        // mineStats.
        setContainedBinding(this.mineInfo);
        this.settingsButton = (android.widget.ImageView) bindings[1];
        this.settingsButton.setTag(null);
        setRootTag(root);
        // Index 1 comes back as the position in onItemClick, which does the same thing for any
        // position, since this is the only listener created here.
        settingsClickListener = new IndexedClickListener(this, 1);
        // invalidate flag to trigger change listeners if needed
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone is enough: masks 0xd, 0xc and 0x8 all include it, so every view and
                // both children are refreshed.
                dirtyFlags = 0x8L;
        }
        mineStats.invalidateAll();
        mineInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child also counts as pending here.
        if (mineStats.hasPendingBindings()) {
            return true;
        }
        if (mineInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (top.jalrenia.app.business.BR.viewModel == variableId) {
            setViewModel((MineInfoViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable MineInfoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 makes the next pass re-read showLogin and hand the new model to both
            // children.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(top.jalrenia.app.business.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Children get the same owner so they can observe their own LiveData.
        mineStats.setLifecycleOwner(lifecycleOwner);
        mineInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowLogin((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                // mineStats changes set 0x2, which no mask in executeBindings tests, so they lead
                // only to a pass that ends in executeBindingsOn(mineStats).
                return onChangeMineStats((top.jalrenia.app.business.binding.MineStatsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowLogin(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLogin, int fieldId) {
        if (fieldId == top.jalrenia.app.business.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMineStats(top.jalrenia.app.business.binding.MineStatsBinding MineStats, int fieldId) {
        if (fieldId == top.jalrenia.app.business.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelShowLoginViewGONEViewVISIBLE = 0;
        android.arch.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowLogin = null;
        java.lang.Boolean viewModelShowLoginGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoginGet = false;
        int viewModelShowLoginViewVISIBLEViewGONE = 0;
        top.jalrenia.app.business.vm.MineInfoViewModel viewModel = this.viewModel;

        // Mask 0xd is bits 0x1, 0x4 and 0x8: a showLogin change, a new model or a full
        // invalidation.
        if ((dirtyFlags & 0xdL) != 0) {


                if (viewModel != null) {
                    // read viewModel.showLogin
                    viewModelShowLogin = viewModel.getShowLogin();
                }
                // Points the slot-0 observer at the current model's LiveData, or at none when the
                // model is null.
                updateLiveDataRegistration(0, viewModelShowLogin);


                if (viewModelShowLogin != null) {
                    // read viewModel.showLogin.getValue()
                    viewModelShowLoginGet = viewModelShowLogin.getValue();
                }


                // read ViewDataBinding.safeUnbox(viewModel.showLogin.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoginGet = ViewDataBinding.safeUnbox(viewModelShowLoginGet);
            if((dirtyFlags & 0xdL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoginGet) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read ViewDataBinding.safeUnbox(viewModel.showLogin.getValue()) ? View.GONE : View.VISIBLE
                viewModelShowLoginViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoginGet) ? (View.GONE) : (View.VISIBLE));
                // read ViewDataBinding.safeUnbox(viewModel.showLogin.getValue()) ? View.VISIBLE : View.GONE
                viewModelShowLoginViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoginGet) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.mineInfo.getRoot().setVisibility(viewModelShowLoginViewVISIBLEViewGONE);
            this.mineStats.getRoot().setVisibility(viewModelShowLoginViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Mask 0xc skips this on a bare showLogin change (0x1), since the model itself is
            // unchanged.
            this.mineInfo.setViewModel(viewModel);
            this.mineStats.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.settingsButton, 0.5f);
            // Set only on a full invalidation; the listener object is built once in the
            // constructor.
            this.settingsButton.setOnClickListener(settingsClickListener);
        }
        // Children run after this binding has set their model and visibility, so they bind with
        // the current model.
        executeBindingsOn(mineStats);
        executeBindingsOn(mineInfo);
    }

    @Override
    public final void onItemClick(int position, View view) {
            top.jalrenia.app.business.vm.MineInfoViewModel viewModel = this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // The field is copied to a local first, so the null check and the call use the same
            // model even if setViewModel runs meanwhile.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModel.openSettings();
            }
    }
}
