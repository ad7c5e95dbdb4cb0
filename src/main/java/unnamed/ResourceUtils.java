/*
 * Looks up resource ids by name and type in the calling context's package, so layouts, drawables
 * and views can be found from plain strings.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class ResourceUtils {

	private static final String ID_TYPE = "id";
	private static final String LAYOUT_TYPE = "layout";
	private static final String DRAWABLE_TYPE = "drawable";

	private ResourceUtils() {
	}

	public static final int getResourceId(final Context context, final String resourceName,
										  final String resourceType) {
		// getIdentifier yields 0 when no resource matches, and callers must handle that value.
		return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
	}

	public static final int getLayoutId(final Context context, final String resourceName) {
		return getResourceId(context, resourceName, LAYOUT_TYPE);
	}

	public static final int getDrawableId(final Context context, final String resourceName) {
		return getResourceId(context, resourceName, DRAWABLE_TYPE);
	}

	public static final int getViewId(final Context context, final String resourceName) {
		return getResourceId(context, resourceName, ID_TYPE);
	}

	public static <T extends View> T findView(final View parent, final String resourceName) {
		final Context context = parent.getContext();
		final int resourceId = getViewId(context, resourceName);

		// The cast is unchecked, so a mismatched T only shows up as a ClassCastException where the
		// caller assigns the result.
		return (T) parent.findViewById(resourceId);
	}
}
