package presentation.menu.actions;

import android.content.Context;
import android.view.View;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseolibrary.account.Account;

import utils.ComposerUtils;
import utils.SyncType;

/**
 * Row action that starts a data or content synchronisation for the current account (none in
 * visit mode), with the menu's view model told when it ends.
 */
public class SyncApp implements IAction {

    private final Context context;
    private final MenuViewModel viewModel;
    private final SyncType syncType;

    public SyncApp(Context context, MenuViewModel viewModel, SyncType syncType) {
        this.context = context;
        this.viewModel = viewModel;
        this.syncType = syncType;
    }

    @Override
    public void action(TouchType touchType, Section section, Sliding sliding, View itemView, int position, int itemCount) {
        // The account is read at tap time, so a log-in since the screen was built counts.
        int modeResearch = Account.loadAccount(viewModel.getSharedPrefs()).getUserId();
        ComposerUtils.synchro(modeResearch, syncType, context, viewModel);
    }
}
