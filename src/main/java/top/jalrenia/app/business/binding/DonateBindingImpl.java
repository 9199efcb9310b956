/*
 * Binds a donation screen to a DonateViewModel. Three included item layouts offer fixed amounts of
 * 3, 6 and 12, title and selection texts come from LiveData, and two buttons run pay() and
 * share(). Setters and LiveData callbacks set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits, updates only the views they cover and runs the
 * included bindings. Clicks go through IndexedClickListener objects back into onItemClick, which
 * picks the action by index. LiveData changes reach the views only once setLifecycleOwner has been
 * called, and the class forwards it to the three included bindings.
 */
package top.jalrenia.app.business.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.R;

public class DonateBindingImpl extends DonateBinding implements top.jalrenia.app.business.listener.IndexedClickListener.ItemClickCallback {

    /**
     * The layout has ten slots. Slots 0 to 6 are views of this layout. Slot 2, optionsContainer,
     * holds three includes of the same item layout, which mapBindings places in slots 7, 8 and 9.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(10);
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(2, new String[]{"item_donate_money", "item_donate_money", "item_donate_money"}, new int[]{7, 8, 9}, new int[]{R.layout.item_donate_money, R.layout.item_donate_money, R.layout.item_donate_money});
        // No views are looked up by id alone, so every slot comes from a tagged view or an
        // include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollView;
    @NonNull
    private final android.widget.TextView titleView;
    @NonNull
    private final android.widget.LinearLayout optionsContainer;
    @Nullable
    private final top.jalrenia.app.business.binding.SelectableBaseBinding option1;
    @Nullable
    private final top.jalrenia.app.business.binding.SelectableBaseBinding option2;
    @Nullable
    private final top.jalrenia.app.business.binding.SelectableBaseBinding option3;
    @NonNull
    private final android.widget.TextView selectedText;
    @NonNull
    private final android.widget.TextView noteText;
    @NonNull
    private final android.widget.TextView cancelButton;
    @NonNull
    private final android.widget.TextView confirmButton;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickCallback4;
    @Nullable
    private final android.view.View.OnClickListener clickCallback3;
    @Nullable
    private final android.view.View.OnClickListener clickCallback2;
    @Nullable
    private final android.view.View.OnClickListener clickCallback1;
    @Nullable
    private final android.view.View.OnClickListener clickCallback5;

    public DonateBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings walks the inflated tree once and fills the ten-slot array that the private
        // constructor casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DonateBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Three observable slots, 0 to 2, are reserved for the title, amount and description
        // LiveData; onFieldChange switches on the same numbers.
        super(bindingComponent, root, 3
            );
        this.scrollView = (android.widget.ScrollView) bindings[0];
        // Each bound view gets its tag cleared, removing the marker that mapBindings used to find
        // it.
        this.scrollView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.optionsContainer = (android.widget.LinearLayout) bindings[2];
        this.optionsContainer.setTag(null);
        this.option1 = (top.jalrenia.app.business.binding.SelectableBaseBinding) bindings[7];
        // Attaches the included item binding to this binding as its container.
        setContainedBinding(this.option1);
        this.option2 = (top.jalrenia.app.business.binding.SelectableBaseBinding) bindings[8];
        setContainedBinding(this.option2);
        this.option3 = (top.jalrenia.app.business.binding.SelectableBaseBinding) bindings[9];
        setContainedBinding(this.option3);
        this.selectedText = (android.widget.TextView) bindings[3];
        this.selectedText.setTag(null);
        this.noteText = (android.widget.TextView) bindings[4];
        this.noteText.setTag(null);
        this.cancelButton = (android.widget.TextView) bindings[5];
        this.cancelButton.setTag(null);
        this.confirmButton = (android.widget.TextView) bindings[6];
        this.confirmButton.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        this.clickCallback4 = new top.jalrenia.app.business.listener.IndexedClickListener(this, 4);
        // Indexes 1 to 3 select the three amounts, 4 is attached to cancelButton and runs pay(),
        // and 5 is attached to confirmButton and runs share().
        this.clickCallback3 = new top.jalrenia.app.business.listener.IndexedClickListener(this, 3);
        this.clickCallback2 = new top.jalrenia.app.business.listener.IndexedClickListener(this, 2);
        this.clickCallback1 = new top.jalrenia.app.business.listener.IndexedClickListener(this, 1);
        this.clickCallback5 = new top.jalrenia.app.business.listener.IndexedClickListener(this, 5);
        // Starts with a full rebind so that the first executeBindings sets every view, including
        // the static option setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the rebind-all bit. Every mask that executeBindings tests (0x1f, 0x19,
                // 0x10, 0x1a, 0x1c) contains it, so every view is refreshed.
                mDirtyFlags = 0x10L;
        }
        // The included bindings keep their own dirty flags, so they are invalidated separately.
        option1.invalidateAll();
        option2.invalidateAll();
        option3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding also counts, since executeBindings runs those
        // bindings at its end.
        if (option1.hasPendingBindings()) {
            return true;
        }
        if (option2.hasPendingBindings()) {
            return true;
        }
        if (option3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id is accepted. Any other id returns false so the caller can tell it
        // was not handled.
        if (BR.viewModel == variableId) {
            setViewModel((top.jalrenia.app.business.setting.donate.DonateViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable top.jalrenia.app.business.setting.donate.DonateViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 marks a new view model. It is part of the 0x19, 0x1a and 0x1c masks, so all
            // three LiveData reads run again and the observers move to the new object.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included item bindings observe with the same owner.
        option1.setLifecycleOwner(lifecycleOwner);
        option2.setLifecycleOwner(lifecycleOwner);
        option3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 for title, 1 for amount
        // and 2 for description. Any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSelected((android.arch.lifecycle.MutableLiveData<java.lang.Double>) object, fieldId);
            case 2 :
                return onChangeViewModelDescription((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(android.arch.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        // A LiveData change arrives as BR._all. It marks the title bit so the next pass rewrites
        // titleView, and returning true asks for that rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelected(android.arch.lifecycle.MutableLiveData<java.lang.Double> ViewModelSelected, int fieldId) {
        // Uses the same scheme for the amount slot, marking bit 0x2; the description handler below
        // marks 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(android.arch.lifecycle.MutableLiveData<java.lang.String> ViewModelDescription, int fieldId) {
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
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so every read in this pass uses the same
        // object even if setViewModel runs meanwhile.
        top.jalrenia.app.business.setting.donate.DonateViewModel viewModel = this.viewModel;
        java.lang.String viewModelDescriptionValue = null;
        int noteTextVisibility = 0;
        java.lang.String viewModelTitleValue;
        boolean amountIsSix;
        boolean amountIsTwelve;
        boolean amountIsThree;
        boolean amountPositive;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 covers a title change, a replaced view model or a full rebind. A null view
            // model or a null LiveData leaves the title null.
            if ((dirtyFlags & 0x19L) != 0) {
                android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelTitle;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getThanksText();
                }
                else {
                    viewModelTitle = null;
                }
                // Moves the slot-0 observer to the current LiveData, or drops it when that is
                // null, so later changes call onFieldChange.
                updateLiveDataRegistration(0, viewModelTitle);

                if (viewModelTitle != null) {
                    viewModelTitleValue = viewModelTitle.getValue();
                }
                else {
                    viewModelTitleValue = null;
                }
            }
            else {
                viewModelTitleValue = null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                android.arch.lifecycle.MutableLiveData<java.lang.Double> viewModelAmount;
                if (viewModel != null) {
                    // read viewModel.amount
                    viewModelAmount = viewModel.getAmount();
                }
                else {
                    viewModelAmount = null;
                }
                updateLiveDataRegistration(1, viewModelAmount);

                // safeUnbox turns a missing LiveData or a null value into 0.0. In that case no
                // option is checked, the note is hidden and cancelButton is disabled.
                double viewModelAmountValueSafeUnbox = android.databinding.ViewDataBinding.safeUnbox(viewModelAmount != null ? viewModelAmount.getValue() : null);
                // Exact comparisons against the option prices decide which option is checked. For
                // example, 6.0 checks only option2, while 5.0 checks none.
                amountIsSix = viewModelAmountValueSafeUnbox == 6.0;
                amountIsTwelve = viewModelAmountValueSafeUnbox == 12.0;
                amountIsThree = viewModelAmountValueSafeUnbox == 3.0;
                amountPositive = viewModelAmountValueSafeUnbox > 0.0;
                boolean amountAtLeastTwelve = viewModelAmountValueSafeUnbox >= 12.0;
            if ((dirtyFlags & 0x1aL) != 0) {
                if (amountAtLeastTwelve) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // noteTextVisibility starts at 0, which is View.VISIBLE. An amount below 12, such
                // as 6.0, switches it to GONE, while 12.0 leaves the note shown.
                if (!amountAtLeastTwelve) {
                    noteTextVisibility = android.view.View.GONE;
                }
            }
            else {
                // When the amount bit is clear these defaults are never applied, because the view
                // writes below test the same 0x1a mask.
                amountIsSix = false;
                amountIsTwelve = false;
                amountIsThree = false;
                amountPositive = false;
            }
            // 0x1c covers a description change, a replaced view model or a full rebind. The text
            // read here is shown in selectedText.
            if ((dirtyFlags & 0x1cL) != 0) {
                android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelDescription;
                if (viewModel != null) {
                    // read viewModel.description
                    viewModelDescription = viewModel.getSupportText();
                }
                else {
                    viewModelDescription = null;
                }
                // Slot 2 observes the description LiveData, so its changes come back as
                // onFieldChange with localFieldId 2.
                updateLiveDataRegistration(2, viewModelDescription);

                if (viewModelDescription != null) {
                    viewModelDescriptionValue = viewModelDescription.getValue();
                }
            }
        }
        else {
            viewModelTitleValue = null;
            viewModelDescriptionValue = null;
            amountPositive = false;
            amountIsSix = false;
            amountIsTwelve = false;
            amountIsThree = false;
        }

        if ((dirtyFlags & 0x19L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitleValue);
        }
        // The static setup runs only on a full rebind. It sets the fixed prices, the option
        // listeners and icons, and a pressed alpha of 0.5 on both buttons.
        if ((dirtyFlags & 0x10L) != 0) {
            // These prices must match both the equality checks above and the amounts set in
            // onItemClick; otherwise a tapped option would not show as checked.
            this.option1.setPrice(Double.valueOf(3.0));
            this.option1.setOnSelect(clickCallback1);
            this.option1.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_donate_cola));
            this.option2.setPrice(Double.valueOf(6.0));
            this.option2.setOnSelect(clickCallback2);
            this.option2.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_donate_red));
            this.option3.setPrice(Double.valueOf(12.0));
            this.option3.setOnSelect(clickCallback3);
            this.option3.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_donate_tea));
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.cancelButton, 0.5F);
            // The listener on cancelButton carries index 4, so a click runs pay().
            this.cancelButton.setOnClickListener(clickCallback4);
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.confirmButton, 0.5F);
            this.confirmButton.setOnClickListener(clickCallback5);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // An option is checked only when the amount equals its price. For example, an amount
            // of 12 checks option3, and any amount other than 3, 6 or 12 checks none.
            this.option1.setChecked(Boolean.valueOf(amountIsThree));
            this.option2.setChecked(Boolean.valueOf(amountIsSix));
            this.option3.setChecked(Boolean.valueOf(amountIsTwelve));
            this.noteText.setVisibility(noteTextVisibility);
            // cancelButton is enabled only for an amount above 0.
            this.cancelButton.setEnabled(amountPositive);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.selectedText, viewModelDescriptionValue);
        }
        // The included bindings run after this binding's own writes, so the prices, checks and
        // listeners set on them above take effect in the same pass.
        executeBindingsOn(option1);
        executeBindingsOn(option2);
        executeBindingsOn(option3);
    }

    // dispatches clicks of the listeners created in the constructor by their index
    @Override
    public final void onItemClick(int sourceId, android.view.View callbackView) {
        // The index comes from the IndexedClickListener objects built in the constructor. Any
        // other index does nothing.
        switch(sourceId) {
            case 1: {
                // A click that arrives while no view model is set is ignored.
                top.jalrenia.app.business.setting.donate.DonateViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // Uses the same value as option1's price of 3.0, so the check in
                    // executeBindings can match it.
                    viewModel.setAmount(3.0);
                }
                break;
            }
            case 2: {
                top.jalrenia.app.business.setting.donate.DonateViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setAmount(6.0);
                }
                break;
            }
            case 3: {
                top.jalrenia.app.business.setting.donate.DonateViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setAmount(12.0);
                }
                break;
            }
            case 4: {
                top.jalrenia.app.business.setting.donate.DonateViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.pay();
                }
                break;
            }
            case 5: {
                top.jalrenia.app.business.setting.donate.DonateViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.share();
                }
                break;
            }
            default:
                break;
        }
    }
    // dirty flags: 0x1 title, 0x2 amount, 0x4 description, 0x8 view model, 0x10 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
