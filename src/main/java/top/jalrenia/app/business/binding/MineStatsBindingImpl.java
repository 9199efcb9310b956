/*
 * Binds a MineInfoViewModel to a stats row: a nickname, a count line and a days line come from
 * three LiveData fields, and tapping the avatar calls profileClicked. Each LiveData has its own
 * observer slot (0 nickname, 1 totalCount, 2 totalDays); a change arrives in onFieldChange, sets
 * that slot's dirty bit and triggers a rebind. executeBindings rereads only fields whose own bit,
 * the model bit 0x8 or the full-refresh bit 0x10 is set, then writes the TextViews. Setters,
 * observers and executeBindings share mDirtyFlags under synchronized(this).
 */
package top.jalrenia.app.business.binding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.R;
import top.jalrenia.app.business.listener.IndexedClickListener;
import top.jalrenia.app.business.vm.MineInfoViewModel;

public class MineStatsBindingImpl extends MineStatsBinding implements IndexedClickListener.ItemClickCallback{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the centre-line view is found by id, in slot 5; slots 0 to 4 hold the root, avatar,
        // nickname, count and status views located by their layout tags.
        sViewsWithIds.put(R.id.view_center_line, 5);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout container;
    @NonNull
    private final android.widget.TextView countText;
    @NonNull
    private final android.widget.TextView statusText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public MineStatsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MineStatsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 3 reserves the three LiveData observer slots registered in
        // executeBindings and dispatched in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[5]
            );
        // Clears the tags mapBindings used to locate each bound view; the centre line keeps its
        // own since it was found by id.
        this.avatarView.setTag(null);
        this.container = (android.support.constraint.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.countText = (android.widget.TextView) bindings[3];
        this.countText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[4];
        this.statusText.setTag(null);
        this.nicknameText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new top.jalrenia.app.business.listener.IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone satisfies every mask in executeBindings (0x19, 0x1a, 0x1c and 0x10),
                // so a full invalidation rereads all three fields and reattaches the click
                // listener.
                mDirtyFlags = 0x10L;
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
        if (BR.viewModel == variableId) {
            setViewModel((MineInfoViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable MineInfoViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 is part of the 0x19, 0x1a and 0x1c masks, so a new model rereads all three
            // fields and moves their observers to the new model's LiveData, but the 0x10 listener
            // block does not run.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers here must match the first argument of each updateLiveDataRegistration call
        // in executeBindings; an unknown slot returns false and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNickname((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelTotalCount((MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelTotalDays((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNickname(MutableLiveData<String> ViewModelNickname, int fieldId) {
        // LiveData reports its changes with BR._all; returning true lets the base class request a
        // rebind, and only bit 0x1 is set, so just the nickname path runs.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalCount(MutableLiveData<Integer> ViewModelTotalCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalDays(MutableLiveData<Integer> ViewModelTotalDays, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during this pass sets its
            // bit again and is bound on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelNicknameGet = null;
        java.lang.String viewModelTotalCountGetValueJavaLangString = null;
        java.lang.String viewModelTotalDaysGetValueJavaLangString = null;
        MutableLiveData<String> viewModelNickname = null;
        java.lang.Integer viewModelTotalDaysGetValueJavaLangInteger = null;
        MutableLiveData<Integer> viewModelTotalDays = null;
        java.lang.Integer viewModelTotalCountGetValue = null;
        MutableLiveData<Integer> viewModelTotalCount = null;
        top.jalrenia.app.business.vm.MineInfoViewModel viewModel = this.viewModel;

        // 0x1f covers all five flags; when none is set nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is the nickname bit plus the model and full-refresh bits. Example: a nickname
            // change alone leaves dirtyFlags at 0x1, so only this block and the nicknameText write
            // run.
            if ((dirtyFlags & 0x19L) != 0) {
                    // read viewModel.nickname
                    viewModelNickname = viewModel != null ? viewModel.getNickname() : null;
                    // Called even when viewModel is null; the null then replaces the previous
                    // observer in slot 0, so an old model's nickname no longer triggers rebinds.
                    updateLiveDataRegistration(0, viewModelNickname);


                    if (viewModelNickname != null) {
                        // read viewModel.nickname.getValue()
                        viewModelNicknameGet = viewModelNickname.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    // read viewModel.totalCount
                    viewModelTotalCount = viewModel != null ? viewModel.getTotalCount() : null;
                    updateLiveDataRegistration(1, viewModelTotalCount);


                    // With no model or no value the Integer stays null and the concatenation below
                    // puts the text null between prefix and suffix; a value of 12 gives the
                    // prefix, 12, then the suffix.
                    if (viewModelTotalCount != null) {
                        // read viewModel.totalCount.getValue()
                        viewModelTotalCountGetValue = viewModelTotalCount.getValue();
                    }


                    // read (("勋章 " + viewModel.totalCount.getValue()) + " 个")
                    viewModelTotalCountGetValueJavaLangString = ("勋章 " + viewModelTotalCountGetValue) + " 个";
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    // read viewModel.totalDays
                    viewModelTotalDays = viewModel != null ? viewModel.getTotalDays() : null;
                    updateLiveDataRegistration(2, viewModelTotalDays);


                    if (viewModelTotalDays != null) {
                        // read viewModel.totalDays.getValue()
                        viewModelTotalDaysGetValueJavaLangInteger = viewModelTotalDays.getValue();
                    }


                // read (("打卡 " + viewModel.totalDays.getValue()) + " 天")
                viewModelTotalDaysGetValueJavaLangString = ("打卡 " + viewModelTotalDaysGetValueJavaLangInteger) + " 天";
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // Only on a full refresh: the avatar gets the 0.5 pressed alpha and the single click
            // listener.
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.avatarView, 0.5f);
            this.avatarView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Each view is written only under the same mask that computed its string, so the null
            // initialisers above never overwrite a view whose field did not change.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, viewModelTotalDaysGetValueJavaLangString);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelTotalCountGetValueJavaLangString);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, viewModelNicknameGet);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int id, android.view.View view) {
        // localize variables for thread safety
        // viewModel
        top.jalrenia.app.business.vm.MineInfoViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;



        // The local copy keeps a concurrent setViewModel(null) from slipping in between this check
        // and profileClicked; with no model the tap is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.profileClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.nickname
        flag 1 (0x2L): viewModel.totalCount
        flag 2 (0x4L): viewModel.totalDays
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): android.view.View.OnClickListener
    flag mapping end*/
}
