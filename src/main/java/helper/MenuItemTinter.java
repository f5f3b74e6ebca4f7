/*
 * Tints a menu item's icon with a colour resource.
 */
package helper;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public class MenuItemTinter {

	public static void tint(Context context, MenuItem item, int colorRes) {
		// mutate gives this icon its own state, so the filter does not tint other items that share
		// the drawable.
		Drawable icon = item.getIcon().mutate();
		icon.setColorFilter(context.getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
		item.setIcon(icon);
	}
}
