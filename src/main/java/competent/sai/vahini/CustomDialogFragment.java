package competent.sai.vahini;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;

public class CustomDialogFragment extends DialogFragment {
	
	public final int DATE_PICKER = 1;
	public final int TIME_PICKER = 2;
	public final int DIALOG = 3;
	private Fragment mCurrentFragment;

	
	//the system re-creates the dialog through this constructor, e.g. after a rotation
	public CustomDialogFragment() {
	}

	//mCurrentFragment receives the picked date through its
	//DatePickerDialog.OnDateSetListener implementation; as the target fragment it is kept
	//across a re-creation
	public CustomDialogFragment(Fragment currentFragment) {
		mCurrentFragment = currentFragment;
		setTargetFragment(currentFragment, 0);
	}
    
    //this function is called when the dialog is created
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
    	Dialog dialog = null;
    	Bundle args = new Bundle();
    	
    	//get the arguments that were used to create the fragment
    	args =  getArguments();
    	mCurrentFragment = getTargetFragment();
    	
    	//get the ID of the type of dialog needed
    	switch (args.getInt("dialog_id")) {
    		case	DATE_PICKER:
    				// The fragment must implement DatePickerDialog.OnDateSetListener, or this cast
    				// throws ClassCastException. DatePickerDialog takes a zero-based month, so 0
    				// means January.
    				dialog = new DatePickerDialog(getActivity(),(DatePickerDialog.OnDateSetListener) mCurrentFragment,args.getInt("year"),args.getInt("month"),args.getInt("day"));
    				break;
        }
    	
    	// Only DATE_PICKER has a case. TIME_PICKER, DIALOG or any other dialog_id returns null.
    	return dialog;
    }
}
