/*
 * Builds one card fragment per list item for a fragment state pager, picking the fragment class
 * from a fixed type code given at construction. Each page gets a copy of the hosting activity's
 * intent extras plus its item stored under a type-specific key. Page titles read as a position out
 * of the total count.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.List;

import ru.yandex.yandexmapt.cards.AbstractCardFragment;
import ru.yandex.yandexmapt.cards.CardActivity;
import ru.yandex.yandexmapt.labels.Label;
import ru.yandex.yandexmapt.labels.LabelCardFragment;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.Organization;
import ru.yandex.yandexmapt.search.cards.AddressCardFragment;
import ru.yandex.yandexmapt.search.cards.OrganizationCardFragment;
import ru.yandex.yandexmapt.whatshere.WhatsHereCardFragment;

public class CardActivityPagerAdapter extends FragmentStatePagerAdapter {

    final CardActivity activity;

	final private int type;
    /**
     * getItem casts each item to the class that matches type, so the list must hold only that
     * class.
     */
    private List<?> items;

	public CardActivityPagerAdapter(CardActivity activity, int type, List items,
                                    FragmentManager fm)
	{
		super(fm);
        this.activity = activity;
        this.items = items;
		this.type = type;
	}

    public AbstractCardFragment getCurrentFragment() {
        // instantiateItem returns the fragment already held for the pager's current position and
        // creates one only when none exists.
        return (AbstractCardFragment)instantiateItem(CardActivity.pagerOf(activity), CardActivity.pagerOf(activity).getCurrentItem());
    }

	@Override
	public Fragment getItem(int position) {
		Fragment f = null;
        // Copying the extras gives each page its own Bundle, so the puts below never touch the
        // intent.
        Bundle args = new Bundle(activity.getIntent().getExtras());
        switch (type) {
            case 5:
            case 2:
                f = new AddressCardFragment();
                args.putParcelable("search.address.object", (Address)items.get(position));
                break;

            case 1:
                f = new OrganizationCardFragment();
                // Organizations are stored under the same key as addresses.
                args.putParcelable("search.address.object", (Organization)items.get(position));
                break;

            case 4:
                f = new LabelCardFragment();
                Label label = (Label)items.get(position);
                args.putParcelable("labels.label", label);
                // A label card also receives an Address built from the label's geo point, so it
                // can be handled like an address card.
                args.putParcelable("search.address.object", new Address(label.getGeoPoint(), 19, null, null));
                break;

            case 3:
                f = new WhatsHereCardFragment();
                break;

            default:
                // An unknown type leaves f null, so the pager gets null for this position.
                Log.e("CardActivity", "no card with current type: " + type);
                break;
        }
        if (f != null)
            f.setArguments(args);

		return f;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
        // Example: position 2 of 5 items gives "3 <word> 5", where the word comes from the
        // preposition_from string.
        return String.format("%d %s %d", position+1, activity.getString(R.string.preposition_from), getCount());
    }

	@Override
	public int getCount() {
		return items.size();
	}

    public List<?> getItems() {
        return items;
    }

}
