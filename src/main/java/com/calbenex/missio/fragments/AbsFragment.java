package com.calbenex.missio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.calbenex.missio.viewmodel.AndroidViewModel;

/**
 * Base class for the app's fragments. It receives view-model property changes and ignores them
 * unless a subclass overrides onPropertyChanged.
 */
public abstract class AbsFragment extends Fragment implements AndroidViewModel.OnPropertyChangeListener
{


	public Boolean isDeepLink = false;

	/**
	 * Called to do initial creation of a fragment. This is called after <code>onAttach(Activity)</code>
	 * and before  <code>onCreateView(LayoutInflater, ViewGroup, Bundle)</code>.
	 * <p/>
	 * <p/>
	 * Note that this can be called while the fragment's activity is still in the
	 * process of being created.  As such, you can not rely on things like the
	 * activity's content view hierarchy being initialized at this point.
	 * If you want to do work once the activity itself is created, see
	 * <code>onActivityCreated(Bundle)</code>.
	 *
	 * @param savedInstanceState If the fragment is being re-created from
	 *                           a previous saved state, this is the state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	/**
	 * Always reports the back press as handled. It finishes the host so that a shared-element exit
	 * transition can play. The host must be an AppCompatActivity.
	 */
	public boolean onBackPressed()
	{
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		activity.supportFinishAfterTransition();
		return true;
	}

	/**
	 * Empty by default so that subclasses only override it when they react to property changes.
	 */
	@Override
	public void onPropertyChanged(String name)
	{
	}



}
