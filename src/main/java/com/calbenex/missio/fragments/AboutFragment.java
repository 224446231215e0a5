package com.calbenex.missio.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.activities.FragmentContainerActivity;
import com.calbenex.missio.service.ServiceHolder;

public class AboutFragment extends AbsFragment
{
	/**
	 * Page name passed to the logging service once for each fragment creation.
	 */
	private static final String GA_ABOUT = "About Missio";

	@Bind(R.id.btnContact)
	Button contactButton;

	@Bind(R.id.ibtnFacebook)
	ImageButton facebookButton;

	@Bind(R.id.ibtnGooglePlus)
	ImageButton googleButton;

	@Bind(R.id.ibtnTwitter)
	ImageButton twitterButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs on every onCreate, so a fragment recreated after a configuration change logs a
		// second impression.
		ServiceHolder.getLoggingService().logPageImpression(GA_ABOUT);
	}

	private View.OnClickListener facebookClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			openUrl("https://facebook.example/pages/sample-page");
		}
	};

	private View.OnClickListener contactClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Starts a separate activity that hosts ContactFragment, rather than swapping
			// fragments in the current activity.
			Intent i = FragmentContainerActivity.getIntent(getActivity(), ContactFragment.class);
			startActivity(i);
		}
	};

	private View.OnClickListener twitterClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			openUrl("https://twitter.example/sample-account");
		}
	};

	private View.OnClickListener googleClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			openUrl("https://plus.example/sample-profile/posts");
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflates with the activity's inflater; passing false leaves attaching the view to the
		// fragment manager.
		View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_about, container, false);
		// Must run before onViewCreated, which uses the bound button fields.
		ButterKnife.bind(this, rootView);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The host has to be an AppCompatActivity with a support action bar, or the cast and the
		// calls on actionBar fail.
		AppCompatActivity activity = (AppCompatActivity) getActivity();

		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.side_navigation_about_missio));

		contactButton.setOnClickListener(contactClickListener);
		facebookButton.setOnClickListener(facebookClickListener);
		twitterButton.setOnClickListener(twitterClickListener);
		googleButton.setOnClickListener(googleClickListener);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Hands the address to whichever app handles a view intent for it, so the page opens outside
	 * this app.
	 */
	public void openUrl(String url)
	{

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}
}
