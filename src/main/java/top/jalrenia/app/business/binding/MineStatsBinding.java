/*
 * Holds the avatar image, nickname text and divider view of a stats section, with a
 * MineInfoViewModel slot that an implementing class fills through setViewModel.
 * FragmentMineBinding includes one as its mineStats child, passes its own model down and switches
 * the child's root visibility.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import top.jalrenia.app.business.vm.MineInfoViewModel;

public abstract class MineStatsBinding extends ViewDataBinding {
    @NonNull
    public final View statsDivider;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final TextView nicknameText;
    protected MineInfoViewModel viewModel;

    protected MineStatsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView avatarView
        , TextView nicknameText
        , View statsDivider
    ) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.nicknameText = nicknameText;
        this.statsDivider = statsDivider;
    }

    public abstract void setViewModel(@Nullable MineInfoViewModel viewModel);

}
