/*
 * Static helpers shared across the app, each taking what it needs as arguments and keeping no
 * state of its own. They cover view fonts, JPEG-plus-Base64 conversion of bitmaps, connectivity
 * and location-provider checks, a feedback e-mail chooser, simple string and e-mail checks, random
 * numbers, and Base64 credentials read through OverstockSP with "restcaller" as the fallback. They
 * also include modal dialogs that end the process or the activity.
 */
package com.sysavan.afgeprijsd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import com.sysavan.afgeprijsd.R;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class AfgeprijsdUtils {
	
	/**
	 * Sets the SYSAVAN custom fonts
	 * @param ctx
	 * @param textView
	 */
	public static void setSysavanFont(Context ctx, TextView textView){
		// The typeface is loaded from the assets again on every call, so the font file must exist
		// under assets/fonts or createFromAsset throws.
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), "fonts/brandon.otf");
		textView.setTypeface(font);
	}
	
	/**
	 * Encoding Image bitmap to String
	 * @param image
	 * @return
	 */
	public static String encodeTobase64(Bitmap image) {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 100 keeps the most detail but drops any transparency, since JPEG has no
		// alpha channel.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		// NO_WRAP yields a single line with no line breaks; decodeBase64 reads it back with
		// DEFAULT, which also accepts unwrapped input.
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}
	
	public static Bitmap decodeBase64(String input) {
		
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		// BitmapFactory returns null rather than throwing when the bytes are not a decodable
		// image, so callers must handle a null bitmap.
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null and therefore false; a network that is still connecting
		// already counts as available.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	public static void setUpFeedback(Context context) {
		// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle e-mail, and the
		// support address comes from the string resources.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", context.getString(R.string.support_email), null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + context.getString(R.string.app_name));
		context.startActivity(Intent.createChooser(emailIntent, "Neem contact met ons op via:"));
	}

	/**
	 * The match is a case-sensitive substring test. An empty array gives false, and an empty
	 * string in items matches any input.
	 */
	public static boolean stringContainsItemFromList(String inputString, String[] items) {
		for (int i = 0; i < items.length; i++) {
			if (inputString.contains(items[i])) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmailValid(String email)
	{
		Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Both bounds are inclusive: for min 1 and max 6, nextInt(6) gives 0..5 and adding 1 gives
	 * 1..6. max below min, or a span wider than Integer.MAX_VALUE, makes the bound zero or
	 * negative and nextInt throws.
	 */
	public static int randInt(int min, int max) {

		// NOTE: Usually this should be a field rather than a method
		// variable so that it is not re-seeded every call.
		Random rand = new Random();

		// nextInt is normally exclusive of the top value,
		// so add 1 to make it inclusive
		return rand.nextInt((max - min) + 1) + min;
	}

	/**
	 * Builds the "username:password" token for HTTP Basic auth, as used by
	 * NetworkManager.loadAnnouncements. Each part falls back to "restcaller" on its own when it is
	 * blank, and any exception, including a null preferences object, yields "".
	 */
	public static String getEncodedUserAndPass(Context context){
		try {
			String username = OverstockSP.retrieveSharedPreferences(context).getString("username", "");
			String password = OverstockSP.retrieveSharedPreferences(context).getString("password", "");
			username = username.equalsIgnoreCase("") ? "restcaller" : username;
			password = password.equalsIgnoreCase("") ? "restcaller" : password;
			// A username containing ':' would make the split point ambiguous for the server,
			// because Basic auth separates at the first colon.
			String text = username + ":" + password;

			byte[] data = text.getBytes("UTF-8");

			Log.d("Passwordshizzle", "getEncodedUserAndPass: encoding credentials");

			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Extracts the username or password, or the default in case it is empty
	 * @param context context from where the method will get the username from SharedPreferences
	 * @param getWhat 0 = username, 1 = password. This value is for the
	 * method to know if it is extracting the username or the password.
	 * @return the Base64 encoded username or the plain password; an empty string for any other value
	 */
	public static String getUserPassword(Context context, int getWhat) {
		String userpass = "";
		String defaultvalue = "restcaller";

		switch (getWhat) {
		case 0: // getting the encoded username
			userpass = OverstockSP.retrieveSharedPreferences(context).getString("username", "");
			userpass = userpass.equalsIgnoreCase("") ? defaultvalue
					: userpass;
			try {
				// Only the username is Base64-encoded here; case 1 returns the stored or default
				// password as plain text.
				userpass = Base64.encodeToString(userpass.getBytes("UTF-8"),
						Base64.NO_WRAP);
				break;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// falls through to the password when encoding fails
		case 1: // getting the password
			userpass = OverstockSP.retrieveSharedPreferences(context).getString("password", "");
			userpass = userpass.equalsIgnoreCase("") ? defaultvalue
					: userpass;
			break;

		default:
			break;
		}

		return userpass;
	}

	/**
	 * Encodes the account-creator string resource as single-line Base64 and returns "" if encoding
	 * fails.
	 */
	public static String getEncodedAccountCreator(Context context){
		try{
			String creator = context.getString(R.string.account_creator);
			byte[] data = creator.getBytes("UTF-8");

			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The context must be an Activity or the cast throws. Posting to the UI thread lets background
	 * callers, such as network callbacks, show the dialog.
	 */
	public static void showBlockedAccountDialog(final Context context){
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getResources().getString(R.string.account_blocked))
						.setCancelable(false)
						.setPositiveButton(context.getResources().getString(R.string.oke), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								android.os.Process.killProcess(android.os.Process.myPid());
								Intent intent = new Intent();
								intent.setAction("com.package.ACTION_LOGOUT");
								context.sendBroadcast(intent);
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});

	}

	public static void showSiteMaintenanceDialog(final Context context, final String reason){
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The reason is appended directly after the resource text with no separator, so
				// any spacing must be part of the resource or the reason.
				builder.setMessage(context.getResources().getString(R.string.application_out_of_order) + reason)
						.setCancelable(false)
						.setPositiveButton(context.getResources().getString(R.string.oke), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								android.os.Process.killProcess(android.os.Process.myPid());
								Intent intent = new Intent();
								intent.setAction("com.package.ACTION_LOGOUT");
								context.sendBroadcast(intent);
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Each provider check swallows exceptions and treats that provider as disabled. The dialog
	 * appears only when both providers are off and the activity is not finishing, and only then is
	 * false returned. With both off but the activity finishing, the method returns true.
	 */
	public static boolean isLocationServicesEnabled(final Activity context) {
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = false;
		boolean networkLocationEnabled = false;

		try {
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			// do nothing
		}

		try {
			networkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			// do nothing
		}

		if (!gpsEnabled && !networkLocationEnabled && (context != null && !context.isFinishing())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false);
			builder.setTitle(context.getResources().getString(R.string.no_locationservice_title));
			// The message resource must contain a format placeholder that receives the app name.
			builder.setMessage(String.format(context.getResources().getString(R.string.no_locationservice_message), context.getString(R.string.app_name)));
			builder.setPositiveButton(context.getResources().getString(R.string.no_locationservice_settings),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opening settings leaves the activity running and the method has already
						// returned false, so the caller must check again, for example on resume.
						Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS );
						context.startActivity(myIntent);
					}
				}
			);
			builder.setNegativeButton(context.getResources().getString(R.string.no_locationservice_cancel),
    			new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling closes the calling activity instead of carrying on without
						// location.
						context.finish();
					}
			});
			builder.show();
			return false;
		}
		
		return true;
	}
}
