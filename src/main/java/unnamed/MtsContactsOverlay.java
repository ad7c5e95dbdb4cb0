package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.Iterator;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.branding.BrandingContact;
import ru.yandex.yandexmapt.branding.mts.MtsAuthAndShowContactsActivity;
import ru.yandex.yandexmapt.branding.mts.MtsContact;
import ru.yandex.yandexmapt.branding.mts.MtsLocator;

public class MtsContactsOverlay extends BrandingOverlay {
	
	/**
	 * Контакты МТС для данной карты 
	 */
    private MtsLocator locator = new MtsLocator();

	/**
	 * @param paramMap	карта 
	 * @param paramMapController контроллер, отвечающий за отображение карты  
	 */
    public MtsContactsOverlay(MapActivity paramMap, MapController paramMapController) {
        super(paramMap, paramMapController);
    }

	/**
	 * @brief Обновление выделенного на данный момент контакта данными из локатора
	 */
    public void selectCurrentContact() {
        // Refreshes the shown contact from the locator by matching contactId; nothing changes when
        // no match is found.
        MtsContact contact = (MtsContact) getContact();
        if ((contact != null) && (this.locator != null) && (this.locator.getContacts() != null)) {
            Iterator iterator = this.locator.getContacts().iterator();
            while (true) {
                if (!iterator.hasNext())
                    return;
                MtsContact localContact = (MtsContact) iterator.next();
                // contactId of the selected contact must be non-null, or equals throws.
                if ((localContact != null) && (contact.contactId.equals(localContact.contactId))) {
                    showContact(localContact);
                    // A repaint is requested only when a match was shown.
                    getMapController().notifyRepaint();
                    return;
                }
            }
        }
    }

    /**
     * Получение иконки для маркера
     * @param contact - контакт отображаемый маркером
     * @return drawable иконка маркера
     */
    @Override
    public Drawable getContactIcon(BrandingContact contact) {
        MtsContact mtsContact = (MtsContact)contact;
        return getMapController().getContext().getResources().getDrawable(mtsContact.getMarkerIcon());
    }

    @Override
    public String getBalloonText(BrandingContact contact) {
        String description = contact.getDescription();
        // Null and empty descriptions both give no second line.
        if (description == null || "".equals(description)) {
            description = "";
        } else {
            description = "\n" + description;
        }

        // Example: address "Anna" with description "near park" gives "Anna\nnear park"; with no
        // description just "Anna".
        return String.format("%s%s", contact.getAddress(), description);
    }

	/**
	 * Получение контактов МТС для данной карты 
	 * @return locator МТС контакты 
	 */
    public MtsLocator getLocator() {
        return locator;
    }

    public void setLocator(MtsLocator paramMtsLocator) {
        this.locator = paramMtsLocator;
    }
	
	/**
	 * Записать интент по ключу "key.operator.intent" и название по ключу 
	 * "key.operator.menu.name", по которым данные можно получить в меню.
	 */
    @Override
    public void putExtras(final Intent intent) {
        // A menu name set on the overlay wins over the default resource title.
        intent.putExtra(
            "key.operator.menu.name",
            menuName != null ?
            menuName :
            getActivity().getString(R.string.ym_mts_menu_item_title));

        final Intent activityIntent = new Intent();
        activityIntent.setClass(getActivity(), MtsAuthAndShowContactsActivity.class);
        // The locator travels inside the nested intent, so the contacts activity gets the
        // overlay's contacts.
        activityIntent.putExtra("mts.locator", getLocator());
        intent.putExtra("key.operator.intent", activityIntent);
    }
}
