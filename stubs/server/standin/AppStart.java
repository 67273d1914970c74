/*
 * The app's start on Robolectric, which stands in for an Android device: starts the stand-in
 * servers, launches the manifest's launcher activity and prints what its first screen shows.
 * Run it with the README's start command.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevan.moviebox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		System.out.println("Started " + type.getName());
		ListView list = (ListView) activity.findViewById(R.id.listViewGener);
		idleUntil(() -> list.getAdapter() != null);
		for (String row : rows(list)) {
			System.out.println(row);
		}
	}

	/**
	 * Runs the main looper until the condition holds, for background work to finish; 20 s at most.
	 */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each genre row as "title: name, name", read from its views.
	 */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			StringBuilder line = new StringBuilder(((TextView) row.findViewById(R.id.generView1)).getText() + ":");
			Adapter strip = ((AdapterView<?>) row.findViewById(R.id.horizontalScrollView_movie)).getAdapter();
			for (int j = 0; j < strip.getCount(); j++) {
				line.append(j == 0 ? " " : ", ").append(((TextView) strip.getView(j, null, list).findViewById(R.id.textname)).getText());
			}
			rows.add(line.toString());
		}
		return rows;
	}
}
