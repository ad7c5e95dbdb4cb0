/*
 * Base for transport points shown on the map, holding a title, id, type, text fields and a
 * location; subclasses render their balloon text as a Spanned. Equality and hashing use only id
 * and the exact class. Two items of one class with equal ids therefore count as the same entry in
 * lists, which TransportOverlay relies on.
 */
package unnamed;

import android.content.Context;
import android.text.Spanned;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public abstract class TransportItem {
	public String title;
	public String id;
	public int type;
	public String description;
	public String address;
	public GeoPoint point;

	public TransportItem(String title, String id, int type, String description,
			String address, GeoPoint point) {
		super();
		this.title = title;
		this.id = id;
		this.type = type;
		this.description = description;
		this.address = address;
		this.point = point;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TransportItem other = (TransportItem) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	public abstract Spanned buildSpanned(Context context);
}
