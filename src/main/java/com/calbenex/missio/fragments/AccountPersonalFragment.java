/*
 * Runs the account details screen, a single RecyclerView whose rows come from
 * AccountPersonalRecyclerAdapter; the public getters read the entered values back from that
 * adapter. onCreateView must run before onViewCreated: it sets userService and the original email,
 * and onViewCreated then builds the adapter and loads the organization list and the user's own
 * organization. A new avatar comes from the gallery or the camera after runtime permission checks.
 * It is decoded and uploaded on a worker thread, then shown by rebuilding the adapter arguments.
 * Edits to the zip search are debounced and then run as an AsyncTask that parses parishes returned
 * as JSON.
 */
package com.calbenex.missio.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calbenex.missio.R;
import com.calbenex.missio.adapters.AccountPersonalRecyclerAdapter;
import com.calbenex.missio.commons.RequestCodes;
import com.calbenex.missio.model.IsCatholicValue;
import com.calbenex.missio.model.Organization;
import com.calbenex.missio.model.OrganizationFromZip;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.ParishByZipManager;
import com.calbenex.missio.network.request.GetOrganizationsRequestBuilder;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.util.ImageUtils;
import com.calbenex.missio.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;

public class AccountPersonalFragment extends AbsFragment
{
	private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
	private static final int MY_PERMISSIONS_REQUEST_READ = 1;

	/**
	 * Email of the active user when the view was created; didEmailChange compares the current
	 * entry against it.
	 */
	private String originalEmail;
	/**
	 * File Uri given to the camera as its output; onActivityResult reads the same field to find
	 * the captured image.
	 */
	private Uri imageUri;
	private File tempPictureFile;
	/**
	 * Holds the pending delayed search so that a new edit can cancel it.
	 */
	private final Handler organizationSearchHandler = new Handler();
	private AccountPersonalRecyclerAdapter adapter;
	/**
	 * Kept so later updates such as the avatar path are built on top of the user already set.
	 */
	private AccountPersonalRecyclerAdapter.AccountPersonalAdapterArguments.Builder adapterBuilder;

	private UserService userService;

	@Bind(R.id.personal)
	RecyclerView recyclerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ServiceHolder.getLoggingService().logPageImpression("Account Detail");
		View rootView = inflater.inflate(R.layout.fragment_account_personal, container, false);
		ButterKnife.bind(this, rootView);

		userService = ServiceHolder.getUserService();

		// Needs userService, so it has to come after the line above.
		populateForm();

		return rootView;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Configure the recycler as a vertical list
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(layoutManager);

		// Build the RecyclerAdapter arguments
		adapter = new AccountPersonalRecyclerAdapter(getActivity(), adapterListener);

		recyclerView.setAdapter(adapter);

		adapterBuilder = new AccountPersonalRecyclerAdapter.AccountPersonalAdapterArguments.Builder();
		adapterBuilder.setUser(userService.getActiveUser());
		adapter.setArguments(adapterBuilder.build());
		adapter.notifyDataSetChanged();

		// Bound to the activity, with failures shown as a toast. For example, 35 organizations
		// become the first 20, while 12 are passed on unchanged.
		AppObservable.bindActivity(getActivity(), ServiceHolder.getOrganizationService().requestOrganizations(new GetOrganizationsRequestBuilder())).subscribe(new Action1<List<Organization>>()
		{
			@Override
			public void call(List<Organization> organizations)
			{
				// Lists longer than 20 are cut. subList(0, 20) keeps indices 0 to 19, which is 20
				// entries.
				if(organizations.size() > 20) {
					adapter.setOrganizationList(organizations.subList(0, 20));
				} else {
					adapter.setOrganizationList(organizations);
				}

			}
		}, new ToastErrorAction(getActivity()));

		// A new or unchanged zip lookup is not done here; only a positive organization id triggers
		// the request, so zero or below skips it.
		if (userService.getActiveUser().getOrgId() > 0) {
			AppObservable.bindActivity(getActivity(), ServiceHolder.getOrganizationService().getOrganization(userService.getActiveUser().getOrgId())).subscribe(new Action1<Organization>()
			{
				@Override
				public void call(Organization organization)
				{
					adapter.setOrganization(organization);
				}
			}, new ToastErrorAction(getActivity()));
		}

	}

	private void populateForm()
	{
		User user = userService.getActiveUser();
		originalEmail = user.getEmail();
	}

	/**
	 * Case-sensitive: changing only the letter case of the email counts as a change.
	 */
	public boolean didEmailChange()
	{
		return !originalEmail.equals(getEmail());
	}

	public String getEmail()
	{
		return adapter.getEmail();
	}

	public String getFirstName()
	{
		return adapter.getFirstName();
	}

	public String getLastName()
	{
		return adapter.getLastName();
	}

	public String getCountry()
	{
		return adapter.getCountry();
	}

	public String getCity()
	{
		return adapter.getCity();
	}

	public String getState()
	{
		return adapter.getState();
	}

	public String getCurrentPassword()
	{
		return adapter.getCurrentPassword();
	}

	public String getNewPassword()
	{
		return adapter.getNewPassword();
	}

	public String getZip()
	{
		return adapter.getZip();
	}

	public IsCatholicValue getIsCatholic()
	{
		return adapter.getIsCatholic();
	}

	/**
	 * Reads the adapter's current selection, which may differ from the id on the saved user.
	 */
	public Integer getOrganizationId()
	{
		return adapter.getSelectedOrgId();
	}

	/**
	 * With permission already held, opens the picker at once; otherwise onRequestPermissionsResult
	 * calls chooseImage after the grant.
	 */
	private void chooseFromGallery()
	{
		//Check read storage permission
		int hasReadPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
		if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
			// Asked on every tap, also after an earlier denial, when the system would show a
			// rationale.
			requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ);
		} else {
			chooseImage();
		}


	}

	private void chooseImage()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// onActivityResult matches this request code to the gallery pick.
		startActivityForResult(Intent.createChooser(intent, "Select File"), RequestCodes.CHOOSE_FROM_GALLERY);
	}

	/**
	 * Only the first result is checked. For the camera request, CAMERA comes first in the array,
	 * so a denied storage permission alone does not block takePicture. A denial ends the flow
	 * silently.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		Log.d("SAMPLE DEV", "PermissionResult");
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_CAMERA: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					takePicture();
				}
				break;

			}
			case MY_PERMISSIONS_REQUEST_READ: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					chooseImage();
				}
				break;
			}

		}
	}

	/**
	 * createTempFile makes a uniquely named file. It is deleted straight away so that the camera
	 * app writes a fresh file at that path. If creating it fails, the camera is not started.
	 */
	private void takePicture()
	{
		final String temporaryPictureName = "avatar";
		try {
			tempPictureFile = createTemporaryFile(temporaryPictureName, ".jpg");
			if (tempPictureFile.exists()) {
				tempPictureFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		imageUri = Uri.fromFile(tempPictureFile);
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// onActivityResult matches this request code to the camera capture.
		startActivityForResult(takePictureIntent, RequestCodes.TAKE_PICTURE);
	}

	private void goToTakePicture()
	{
		// When the camera permission is already held, the picture is taken without checking the
		// storage permission.
		int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
		if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
			// Asked on every tap, also after an earlier denial, when the system would show a
			// rationale. Write-storage permission is requested together with the camera
			// permission only when it is not already held.
			int hasStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMERA);
			} else {
				requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
			}
		} else {
			takePicture();
		}


	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so imageUri and the adapter stay unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case RequestCodes.CHOOSE_FROM_GALLERY:
					// Turns the picked content Uri into a file path through the DATA column, using
					// the first row. A provider may answer with no cursor, no DATA column or no row;
					// the pick is then dropped.
					Uri selectedImageUri = data.getData();
					String[] projection = {MediaStore.Images.Media.DATA};

					Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);
					String selectedImagePath = ImageUtils.getDataPath(cursor);
					if (selectedImagePath != null) {
						decodePicture(selectedImagePath);
					}
					break;

				case RequestCodes.TAKE_PICTURE:
					// Tells observers of that Uri that the file the camera wrote has changed.
					getActivity().getContentResolver().notifyChange(imageUri, null);
					decodePicture(imageUri.getPath());
					break;
			}
		}


	}

	/**
	 * Runs in three stages: read the image size, decode a sampled bitmap, then upload the file's
	 * bytes. The avatar path is set on the adapter whether or not the upload succeeds.
	 */
	private void decodePicture(final String path)
	{
		// Decoding runs off the UI thread. Adapter updates are posted back with runOnUiThread, on
		// the activity taken here, since getActivity is null once the user has left the screen.
		final Activity activity = getActivity();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				bmOptions.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(path, bmOptions);
				int imageWidth = bmOptions.outWidth;
				int imageHeight = bmOptions.outHeight;

				// Measured size of the avatar view in the adapter, read from this worker thread.
				final int targetW = adapter.getAvatarImageView().getMeasuredWidthAndState();
				final int targetH = adapter.getAvatarImageView().getMeasuredHeightAndState();

				// Determine how much to scale down the image
				int scaleFactor = Math.min(imageWidth / targetW, imageHeight / targetH);

				bmOptions = new BitmapFactory.Options();
				bmOptions.inSampleSize = scaleFactor;
				bmOptions.inJustDecodeBounds = false;

				Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);

				int requiredWidth = 480;
				int requiredHeight = 320;

				// Sampling is recomputed against a fixed 480 by 320. The same 4000 by 3000 image
				// gives min(8, 9) = 8.
				scaleFactor = Math.min(imageWidth / requiredWidth, imageHeight / requiredHeight);
				bmOptions.inSampleSize = scaleFactor;
				bitmap = BitmapFactory.decodeFile(path, bmOptions);
				// Compress the bitmap into a byte stream ================================
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				bitmap.recycle();
				//=======================================================================
				byte[] bitmapdata = Utils.getPictureData(path);
				if (bitmapdata != null) {
					Observable<User> myPictureObservable = UserService.getInstance().postMyPicture(bitmapdata);
					// Subscribed from this worker thread. A success needs no further step, and
					// errors show as a toast on the captured activity.
					myPictureObservable.subscribe(new Action1<User>()
					{
						@Override
						public void call(User user)
						{
							//Picture uploaded successfully
						}
					}, new ToastErrorAction(activity));
				}


				// Runs even when the upload was skipped or failed, so the avatar shown does not
				// prove it was stored.
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						adapterBuilder.setAvatarPath(path);
						adapter.setArguments(adapterBuilder.build());
						adapter.notifyDataSetChanged();
					}
				});


			}
		}).start();
	}

	private void updateSearch()
	{
		// A new task is created for each search because an AsyncTask instance can be executed only
		// once.
		GetParishWithZipTask getParishWithZipTask = new GetParishWithZipTask();
		getParishWithZipTask.execute();

	}

	private class GetParishWithZipTask extends AsyncTask<Void, Void, OrganizationFromZip[]>
	{
		/**
		 * Created and shown when the task is constructed on the main thread; onPreExecute shows it
		 * again and onPostExecute hides it.
		 */
		final ProgressDialog loadingDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true);

		@Override
		protected void onPreExecute()
		{
			loadingDialog.show();
		}

		@Override
		protected OrganizationFromZip[] doInBackground(Void... params)
		{
			try {
				// Reads the zip from the adapter on the background thread and parses the JSON
				// array with Gson. On an IOException the result is null, and null is what
				// onPostExecute passes to the adapter.
				String parishes = ParishByZipManager.getInstance().getParishes(adapter.getSearchZip());
				Gson gson = new Gson();
				return gson.fromJson(parishes, OrganizationFromZip[].class);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(OrganizationFromZip[] orgs)
		{
			loadingDialog.hide();
			// The adapter returns the row to scroll to once the zip results are in the list.
			int position = adapter.setOrganizationListFromZipSearch(orgs);
			recyclerView.scrollToPosition(position);
			adapter.notifyDataSetChanged();
		}
	}

	private File createTemporaryFile(String part, String ext) throws Exception
	{
		File tempDir = Environment.getExternalStorageDirectory();
		// A ".temp" folder directly under the external storage root. The mkdir result is not
		// checked, so a folder that cannot be made leads to an exception in createTempFile.
		tempDir = new File(tempDir.getAbsolutePath() + "/.temp/");

		if (!tempDir.exists()) {
			tempDir.mkdir();
		}

		// The name is the prefix, a generated unique part, then the suffix; for example "avatar",
		// then digits, then ".jpg".
		return File.createTempFile(part, ext, tempDir);
	}

	/**
	 * Callbacks from the adapter's rows that send photo and search actions back into this
	 * fragment.
	 */
	private AccountPersonalRecyclerAdapter.AccountPersonalAdapterListener adapterListener = new AccountPersonalRecyclerAdapter.AccountPersonalAdapterListener()
	{
		@Override
		public void uploadPhotoClicked()
		{
			chooseFromGallery();
		}

		@Override
		public void takePhotoClicked()
		{
			goToTakePicture();
		}

		@Override
		public void searchFieldChanged()
		{
			// Debounce: each edit clears anything pending on this handler and schedules a new
			// search 500 ms later. Typing five digits quickly therefore runs one search, 500 ms
			// after the last key.
			organizationSearchHandler.removeCallbacksAndMessages(null);
			organizationSearchHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					updateSearch();
				}
			}, 500);
		}

		@Override
		public void scrollToPosition(int position)
		{
			// Lets the adapter move the list, for example to reveal a row it has just expanded.
			recyclerView.scrollToPosition(position);
		}
	};

}
