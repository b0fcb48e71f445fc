package features.profiles;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.common.dao.Extractor;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.papy.R;
import com.dynseolibrary.utils.BottomSheetDisplayType;
import com.dynseolibrary.utils.BottomSheetProvider;

import java.util.List;

/**
 * Lists the persons of the database, each with its icon and first name. Choosing one makes it
 * the current person, and the tabs are composed again for it.
 */
public class ProfilesBottomSheet extends BottomSheetProvider {

    private final MenuViewModel menuViewModel;

    /** The fragment manager of the tab is not needed: the sheet opens no fragment. */
    public ProfilesBottomSheet(MenuViewModel menuViewModel, Context context, FragmentManager fragmentManager) {
        super(context, R.layout.dialog_profiles, R.id.dialog_root, BottomSheetDisplayType.DEFAULT_DISPLAYING);
        this.menuViewModel = menuViewModel;
    }

    /** Lists the persons as they are stored now, then shows the sheet. */
    @Override
    public void show() {
        LinearLayout list = findViewById(R.id.profiles_list);
        list.removeAllViews();
        Extractor extractor = new Extractor(getContext());
        extractor.open();
        List<Person> persons = extractor.getAllPersons();
        extractor.close();
        findViewById(R.id.profiles_empty).setVisibility(persons.isEmpty() ? View.VISIBLE : View.GONE);
        for (Person person : persons) {
            list.addView(personRow(person));
        }
        super.show();
    }

    private TextView personRow(Person person) {
        Context context = getContext();
        TextView row = new TextView(context);
        row.setText(person.getFirstName());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        if (person.hasIcon()) {
            row.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getIdentifier(
                    person.getIconResourceName(), "drawable", context.getPackageName()), 0, 0, 0);
        }
        row.setSelected(Person.currentPerson != null && Person.currentPerson.getId() == person.getId());
        row.setBackgroundResource(R.drawable.profile_row_background);
        row.setOnClickListener(v -> {
            menuViewModel.setCurrentPerson(person);
            dismiss();
        });
        return row;
    }
}
