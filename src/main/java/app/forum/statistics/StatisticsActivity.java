/*
 * Colours the action bar from the current theme, then hosts a StatisticsFragment as the whole
 * content, passing it the module id read from an integer resource.
 */
package app.forum.statistics;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.appyet.context.ApplicationContext;
import com.beauty.tipsbd.R;

// The launcher: the statistics of the forum module that the settings name.
public class StatisticsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		getActionBar().setBackgroundDrawable(new ColorDrawable(appContext.themeManager.getTheme().ActionBarBgColor));
		// Only on a first creation; after a re-creation the fragment manager restores the fragment
		// itself, so adding it again would show two.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			arguments.putLong("ARG_MODULE_ID", getResources().getInteger(R.integer.forum_module_id));
			StatisticsFragment fragment = new StatisticsFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
