/*
 * Shows the about layout and closes itself when its return button is tapped; a failure to set the
 * layout is only logged.
 */
package alnoNo.mf;

import Aldedex.mf.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AboutPage extends Activity {

	private Button tmp;
	
	@Override
	protected void onCreate(Bundle

	savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.frm_about);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		tmp = (Button)findViewById(R.id.btnReturnAboutID);
		tmp.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Finishing pops this screen, so no result or data is passed back.
				AboutPage.this.finish();				
			}
		});
	}
	
}
