/*
 * Builds the tappable profile badge shown in an app bar: getView inflates the badge layout, shows
 * the current person's icon when one is set, and forwards each tap on the whole badge to the
 * stored action as a soft touch.
 */
package presentation.main.components;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.IComponent;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.papy.R;

public class BadgeAppBar<T> implements IComponent {
    private IAction action;

    public BadgeAppBar(IAction action) {
        this.action = action;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, MenuViewModel menuViewModel, androidx.fragment.app.Fragment parentFragment) {
        View view = inflater.inflate(R.layout.badge_app_bar_view, container, false);

        FrameLayout frameLayout = view.findViewById(R.id.frame_container);
        ImageView imageView = view.findViewById(R.id.img);

        // The drawable is looked up by resource name in the app's own package when the view is
        // inflated, so a later change of current person shows only after the view is rebuilt; with
        // no person or no icon the layout's default image stays.
        if (Person.currentPerson != null && Person.currentPerson.hasIcon()){
            imageView.setImageResource(imageView.getContext().getResources().getIdentifier(Person.currentPerson.getIconResourceName(), "drawable", imageView.getContext().getPackageName()));
        }

        view.setOnClickListener(v -> {
            Log.d("frame_container", "frame_container : " + frameLayout);
            if (action != null) {
                action.action(IAction.TouchType.SOFT);
            }
        });

        return view;
    }

    public IAction getAction() {
        return action;
    }

    public void setAction(IAction action) {
        this.action = action;
    }
}
