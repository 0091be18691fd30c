package competent.sai.vahini;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's about page.
 */
public class About_fragment extends Fragment {

	public About_fragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Back goes from here to the home screen.
		((Global) getActivity().getApplicationContext()).setValue(2);
		View about = inflater.inflate(R.layout.about_us, container, false);
		// The links work as in First_Frag_screen's About dialog; OK goes home, as Back does.
		First_Frag_screen.joinAbout(this, about, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		return about;
	}
}
