// Stand-in for HoloEverywhere's org.holoeverywhere.app.Activity: a support FragmentActivity whose
// layout inflater makes the org.holoeverywhere widgets for the plain widget names.
package org.holoeverywhere.app;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;

public class Activity extends FragmentActivity {
	private LayoutInflater mInflater;

	@Override
	public Object getSystemService(String name) {
		if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
			return super.getSystemService(name);
		}
		if (mInflater == null) {
			mInflater = ((LayoutInflater) super.getSystemService(name)).cloneInContext(this);
			mInflater.setFactory2(new LayoutInflater.Factory2() {
				public View onCreateView(View parent, String tag, Context context, AttributeSet attrs) {
					return onCreateView(tag, context, attrs);
				}

				public View onCreateView(String tag, Context context, AttributeSet attrs) {
					// Only these six tags are swapped here, while HoloEverywhere's own inflater
					// also maps further widgets, such as Spinner and Switch, to its own versions.
					switch (tag) {
					case "TextView": return new TextView(context, attrs);
					case "Button": return new Button(context, attrs);
					case "EditText": return new EditText(context, attrs);
					case "CheckBox": return new CheckBox(context, attrs);
					case "ListView": return new ListView(context, attrs);
					case "ProgressBar": return new ProgressBar(context, attrs);
					// other tags, <fragment> among them, go to the support FragmentActivity
					default: return Activity.this.onCreateView(tag, context, attrs);
					}
				}
			});
		}
		return mInflater;
	}
}
