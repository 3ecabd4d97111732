/*
 * Previews a keyboard skin inside a fragment and lets the user change its background photo or
 * colour, text colour, font and key transparency. Each choice is written both to static fields on
 * Utils and to the theme SharedPreferences. Most actions save first, then show a progress dialog,
 * repaint the preview after 2000 ms (applyFontStyleAndColor, setKeyBackgroundNull,
 * setKeyBackground) and hide the dialog after 3000 ms. Gallery and camera images are downsampled,
 * rotated from EXIF, written to mFileTemp and passed to CropActivity with request code 7; the OK
 * result for that code lands in the default branch of onActivityResult, which reloads the preview.
 * The static isLandscapeEditing flag decides which orientation every load, save and clear acts on.
 */
package com.zalnevan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import yuku.ambilwarna.AmbilWarnaDialog;
import com.evvoro.myphotokeyboard.laokeyboard.CameraActivity;
import com.evvoro.myphotokeyboard.laokeyboard.CropActivity;
import com.evvoro.myphotokeyboard.laokeyboard.FontSetActivity;
import com.evvoro.myphotokeyboard.laokeyboard.KeypadSettingActivity;
import com.evvoro.myphotokeyboard.laokeyboard.MyUtils.Helper;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.ShowNotification;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Fragment that previews the keyboard with the chosen background photo or colour, key skin, key
 * transparency, font and text colour, and saves those choices to the theme preferences. The static
 * isLandscapeEditing selects the orientation being edited: false is portrait, true is landscape.
 */
public class ChoosePhotoFragment extends Fragment {
/**
 * The hosting activity, captured in onCreateView; used as the Context for progress dialogs and for
 * looking up the saved portrait background file.
 */
Context cn;
ArrayList<String> gridArray = new ArrayList<String>();
/**
 * One editor shared by every save path in this class; each path puts its values and then calls
 * apply or commit itself.
 */
SharedPreferences.Editor edit;
/**
 * Only the file name; onCreateView picks the directory, external storage when mounted and the app
 * files directory otherwise.
 */
public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
/**
 * Request codes given to startActivityForResult and matched in the switch of onActivityResult; 121
 * and 7 are used as plain literals elsewhere in the class.
 */
public static final int RESULT_FROM_CAMERA = 99;
	public static final int RESULT_FROM_GALLERY = 98;
/**
 * Request code for FontSetActivity; its OK result only repaints the preview, because the chosen
 * font is read from Utils.CurrentFontStyle by keyFont.
 */
public static final int FONT_RESULT_CODE = 100;
/**
 * tmpThemeNo is the built-in theme index that clearTask passes to Utils when restoring a theme
 * image. color is the starting colour of the text colour picker and is reseeded from
 * Utils.textColorCode in FindButtonByID. bgcolor is the starting colour of the background picker
 * and stays opaque black here.
 */
int tmpThemeNo=0,color = 0xffffff00,bgcolor=0xff000000;
/**
 * isLandscapeEditing is static, so its value outlives this fragment instance and is read by the
 * background tasks and result handlers after they finish.
 */
public static boolean isLandscapeEditing = false, isOnlineThemeSelected = false;
/**
 * File names found in the fontFiles folder under Utils.rootPath; keyFont rebuilds this list on
 * each call that needs a downloaded font.
 */
public static ArrayList<String> fontArray = new ArrayList<String>();
/**
 * The dialog from the latest showProgress call. A second showProgress before hideProgress replaces
 * this reference, and hideProgress dismisses only the dialog it currently holds.
 */
ProgressDialog progressDialog;
/**
 * Shared location for camera and gallery images before cropping; the camera task reads and
 * overwrites the image at this same path.
 */
public static File mFileTemp;
SharedPreferences prefs;
ImageView btnChooseBg, btnChangeBg, ivImage,ColorBtn,FontBtn,bgColorbtn;
LinearLayout buttonLayout,changeRelativeWeight;
LinearLayout.LayoutParams param;
SeekBar transSeekBar;
TextView percent;
RelativeLayout keyboardPreview,seekbg;
/**
 * Icon drawables for the preview; applyFontStyleAndColor reloads them on every call before tinting
 * them with the text colour.
 */
Drawable closeDrawable,MenuDrawable,emojiDrawable,SearchDrawable,ShiftDrawable,DeleteDrawable,SpaceDrawable,EnterDrawable,topBg;
/**
 * selectedKeyboard_trans is a single drawable instance set as the background of every key, so one
 * setAlpha call changes the look of all keys at once.
 */
NinePatchDrawable npdunpress,selectedKeyboard_trans,selectedKeyboard_transTMP;
ImageView potrait,landscape;
	String [] names;

	ImageView IconDel,IconShift,IconSpace,IconEnter;
	ConstraintLayout header,tabbg;
	/**
	 * Key skins for the 21 built-in themes (three rows of seven). keySkinAndTopBg indexes this
	 * array with the saved "tmpPos", so valid positions are 0 to 20.
	 */
	static int[] res={R.drawable.key_unpresed30,R.drawable.key_unpresed31,R.drawable.key_unpresed32,R.drawable.key_unpresed33,R.drawable.key_unpresed34,R.drawable.key_unpresed35,R.drawable.key_unpresed36,
			R.drawable.key_presed20,R.drawable.key_presed21,R.drawable.key_presed22,R.drawable.key_presed23,R.drawable.key_presed24,R.drawable.key_presed25,R.drawable.key_presed26,
			R.drawable.key_presed10,R.drawable.key_presed11,R.drawable.key_presed12,R.drawable.key_presed13,R.drawable.key_presed14,R.drawable.key_presed15,R.drawable.key_presed16};
	/**
	 * Top bar images in the same order as res; the same "tmpPos" index picks the matching bar, so
	 * both arrays must keep equal length and order.
	 */
	static int[] top_bg={R.drawable.top_bg30,R.drawable.top_bg31,R.drawable.top_bg32,R.drawable.top_bg33,R.drawable.top_bg34,R.drawable.top_bg35,R.drawable.top_bg36,
			R.drawable.top_bg20,R.drawable.top_bg21,R.drawable.top_bg22,R.drawable.top_bg23,R.drawable.top_bg24,R.drawable.top_bg25,R.drawable.top_bg26,
			R.drawable.top_bg10,R.drawable.top_bg11,R.drawable.top_bg12,R.drawable.top_bg13,R.drawable.top_bg14,R.drawable.top_bg15,R.drawable.top_bg16};
	/**
	 * Inflates the layout and records the screen size in Utils.w and Utils.h; both gallery and
	 * camera tasks later use these numbers as the downsampling target. It then reads the
	 * notification flag, chooses the temp file location, loads the downloaded font names and calls
	 * init, which depends on all of these being ready.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_choose_photo,
				container, false);
		cn = getActivity();
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Utils.w=metrics.widthPixels;
		Utils.h=metrics.heightPixels;

		// When the activity was started without extras, getExtras returns null and the call
		// throws; the empty catch leaves NotificationFlg at false.
		try {
			NotificationFlg = getActivity().getIntent().getExtras().getBoolean("NotificationFlg");

		} catch (Exception e) {

		}

		String state = Environment.getExternalStorageState();
		prefs = getActivity().getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);

		} else {
			mFileTemp = new File(getActivity().getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		// The folder is created first so list() has a directory to read; list() can still return
		// null, which the next line turns into an empty list.
		File fontDir=new File(Utils.rootPath+"/fontFiles");
		if(!fontDir.exists()){
			fontDir.mkdirs();
		}
		String[] fontList=fontDir.list();
		// A null listing becomes an empty array, so fontArray is never null after this line.
		fontArray=new ArrayList<String>( Arrays.asList(fontList == null ? new String[0] : fontList));
		init(view);
		return view;
	}

	/**
	 * Binds the views, wires all click listeners, sets the choose and change buttons for the
	 * portrait flags, loads the background and key skin, and schedules the first preview repaint.
	 * The order matters: setSize needs the bound views, and FindButtonByID must run before any
	 * repaint because it binds every key and label.
	 */
	private void init(View view) {
		btnChooseBg = (ImageView) view.findViewById(R.id.btnChooseBg);
		btnChangeBg = (ImageView) view.findViewById(R.id.btnChangeBg);
		keyboardPreview = (RelativeLayout) view.findViewById(R.id.keyboardPreview);
		buttonLayout = (LinearLayout) view.findViewById(
				R.id.buttonLayout);
		percent = (TextView) view.findViewById(R.id.percentage);
		changeRelativeWeight = (LinearLayout) view
				.findViewById(R.id.relativeChangeWight);

		FontBtn = (ImageView) view.findViewById(R.id.buttonFont);
		ColorBtn = (ImageView) view.findViewById(R.id.buttonColor);
		bgColorbtn= (ImageView) view.findViewById(R.id.buttonchangeBgColor);

		header=(ConstraintLayout)view.findViewById(R.id.header);
		tabbg=(ConstraintLayout)view.findViewById(R.id.tabbg);
	potrait = (ImageView) view.findViewById(R.id.potraitButton);
	landscape = (ImageView) view.findViewById(R.id.landscapeButton);
	seekbg=(RelativeLayout)view.findViewById(R.id.seekbg);

		// Runs only after every view it resizes has been bound on the lines above.
		setSize();


	// Opens the background colour picker; a chosen colour applies to both orientations at once
	// (see applyBackgroundColor).
	bgColorbtn.setOnClickListener (new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			applyBackgroundColor();

		}
	});

	FontBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// fontflg false is passed to FontSetActivity; the result comes back under
			// FONT_RESULT_CODE.
			Intent intent = new Intent(getActivity(),FontSetActivity.class
			);
			intent.putExtra("fontflg", false);
			startActivityForResult(intent, FONT_RESULT_CODE);

		}
	});

	ColorBtn.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// No alpha slider for text colour; the chosen colour goes through displayColor.
			openDialog(false,true);

		}
	});
		// Binds every key, label and icon, and seeds color from Utils.textColorCode, so it must
		// run before any repaint or colour dialog.
		FindButtonByID(view);
		// Both buttons open the same photo source dialog; only their visibility differs.
		btnChooseBg.setOnClickListener(onclickbtnChooseBg);
		btnChangeBg.setOnClickListener(onclickbtnChooseBg);
		view.findViewById(R.id.btnClear).setOnClickListener(onclickbtnClear);

		// Button rule used throughout. With no photo or with a background colour set, the choose
		// button shows and the change button hides. With a photo set and no colour, the change
		// button shows instead.
		if (!Utils.isPhotoSet) {
			btnChooseBg.setVisibility(View.VISIBLE);
			btnChangeBg.setVisibility(View.GONE);
		} else {
			if (Utils.ispotraitbgcolorchange) {
				btnChooseBg.setVisibility(View.VISIBLE);
				btnChangeBg.setVisibility(View.GONE);

			} else {
				btnChooseBg.setVisibility(View.GONE);
				btnChangeBg.setVisibility(View.VISIBLE);

			}
		}
		
		ivImage = (ImageView) view.findViewById(R.id.iv_image);
		// Needs ivImage from the line above; the image loads for whichever orientation
		// isLandscapeEditing holds at this time.
		setKeyboardBackgrounds();
		
		int position = 0;
		int theme_no = 0;
		// theme index derived from folder and theme number; replaced by the saved "tmpPos" right after
		try {
			theme_no = prefs.getInt("theme_no", 0);
			position = prefs.getInt("folderPosition", 0);
			// Joins folder and theme numbers as text, then maps them to an index. Folder 0 and
			// theme 3 give "13", so 13 - 10 = 3; folder 1 and theme 4 give "24", so 24 - 13 = 11.
			// A value of 40 or more, such as "110", matches no branch and leaves tmpThemeNo
			// unchanged.
			int no = Integer
					.parseInt("" + (position + 1) + theme_no);

			if (no < 17) {
				tmpThemeNo = no - 10;
			} else if (no < 30) {
				tmpThemeNo = no - 13;
			} else if (no < 40) {
				tmpThemeNo = no - 16;
			}
		} catch (Exception e) {
			tmpThemeNo = 0;
		}
		// "tmpPos" is also the index keySkinAndTopBg reads from res and top_bg, so the preview
		// skin and the restore theme agree.
		tmpThemeNo = prefs.getInt("tmpPos", 0);
		// The key skin is cast to NinePatchDrawable, so every resource in res and every online
		// "key_unpresed" drawable must be a nine-patch.
		Drawable[] skin = keySkinAndTopBg(getActivity());
		selectedKeyboard_trans = (NinePatchDrawable) skin[0];
		topBg = skin[1];

		selectedKeyboard_transTMP=selectedKeyboard_trans;

		// Switches the preview to portrait, swaps the tab images and makes only the landscape tab
		// clickable so the active tab cannot be clicked again. It then applies the button rule
		// using the portrait flags and schedules the usual repaint and dialog hide.
		potrait.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				isLandscapeEditing=false;
				setOrientationPreview(isLandscapeEditing);
				potrait.setImageResource(R.drawable.portrait_pressed);
				landscape.setImageResource(R.drawable.landscape_unpressed);
				potrait.setClickable(false);
				landscape.setClickable(true);

				if (!Utils.isPhotoSet) {
					btnChooseBg.setVisibility(View.VISIBLE);
					btnChangeBg.setVisibility(View.GONE);
				} else {
					if (Utils.ispotraitbgcolorchange) {
						btnChooseBg.setVisibility(View.VISIBLE);
						btnChangeBg.setVisibility(View.GONE);

					} else {
						btnChooseBg.setVisibility(View.GONE);
						btnChangeBg.setVisibility(View.VISIBLE);

					}
				}

				// The repaint is deferred by 2000 ms, the same delay every other action in this
				// class uses before redrawing the keys.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						applyFontStyleAndColor();
						setKeyBackgroundNull();
						setKeyBackground();
						isLandscapeEditing=false;

					}
				}, 2000);

				// hideProgress acts only if a dialog from showProgress is showing by then; this
				// click does not open one itself.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						hideProgress();
isLandscapeEditing=false;
					}
				}, 3000);
isLandscapeEditing=false;
			}
		});

		// The landscape version of the portrait handler. It applies the same button rule using
		// isLandScapePhotoSet and islandscapebgcolorchange.
		landscape.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				isLandscapeEditing=true;
				setOrientationPreview(isLandscapeEditing);
				potrait.setImageResource(R.drawable.portrait_unpressed);
				landscape.setImageResource(R.drawable.landscape_pressed);
				potrait.setClickable(true);
				landscape.setClickable(false);


			if (!Utils.isLandScapePhotoSet) {
				btnChooseBg.setVisibility(View.VISIBLE);
				btnChangeBg.setVisibility(View.GONE);
			} else {
				if (Utils.islandscapebgcolorchange) {
					btnChooseBg.setVisibility(View.VISIBLE);
					btnChangeBg.setVisibility(View.GONE);

				} else {
					btnChooseBg.setVisibility(View.GONE);
					btnChangeBg.setVisibility(View.VISIBLE);

				}
			}

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						applyFontStyleAndColor();
						setKeyBackgroundNull();
						setKeyBackground();
						isLandscapeEditing=true;
					}
				}, 2000);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						hideProgress();
						isLandscapeEditing=true;
					}
				}, 3000);

					isLandscapeEditing=true;
			}
		});

		// First repaint after the view is built. No dialog is opened here, so the hide at 3000 ms
		// has an effect only if another action showed one in the meantime.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				applyFontStyleAndColor();
				setKeyBackgroundNull();
				setKeyBackground();

			}
		}, 2000);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				hideProgress();
			}
		}, 3000);

	}


	/**
	 * Gives the header, tab bar, orientation tabs, the three style buttons, the seek bar area and
	 * both background buttons their sizes through Helper, then sets margins on the two tabs. It
	 * relies on init having bound these views first.
	 */
	private void setSize(){
		Helper.setSize(header, 1080, 150, true);
		Helper.setSize(tabbg, 1080, 156, true);
		Helper.setSize(potrait,300,92,true);
		Helper.setSize(landscape,300,92,true);
		Helper.setSize(bgColorbtn,216,165,true);
		Helper.setSize(FontBtn,216,165,true);
		Helper.setSize(ColorBtn,216,165,true);
		Helper.setSize(seekbg,950,200,true);
		Helper.setSize(btnChooseBg,750,120,true);
		Helper.setSize(btnChangeBg,750,120,true);

		Helper.setMargin(potrait,100,0,0,0);
		Helper.setMargin(landscape,0,0,100,0);

	}

	/**
	 * Creates a fresh non-cancelable dialog on each call, with a transparent window and no title.
	 * requestWindowFeature has to come before show because the window feature must be set before
	 * the dialog builds its content.
	 */
	private void showProgress() {
		Log.e("XXX", "Progress Visible");
		progressDialog = new ProgressDialog(cn);
		progressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("Please Wait");
		progressDialog.setCancelable(false);
		progressDialog.show();
		disableButton();
	}

	/**
	 * Calls enableButton only when a dialog is actually showing, and swallows any exception thrown
	 * while dismissing.
	 */
	private void hideProgress() {

		try {

			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					enableButton();
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}

	}


	/**
	 * Text colour picker that opens at the current color. On OK the colour is stored in the field
	 * and then saved and previewed by displayColor. Both OK and cancel call enableButton.
	 */
	private void openDialog(boolean supportsAlpha,boolean textmate) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), color,
				supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int selectedColor) {

						color = selectedColor;
						displayColor(textmate);

						enableButton();
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						enableButton();
					}
				});
		dialog.show();
	}

	/**
	 * Background colour picker that opens at bgcolor. On OK the colour is stored in
	 * Utils.defaultBgColor and both orientation colour flags are set true, so choosing a colour
	 * while editing portrait also switches landscape to that colour. Everything is saved before
	 * the progress dialog opens.
	 */
	private void applyBackgroundColor() {

		AmbilWarnaDialog dialog = new AmbilWarnaDialog(getActivity(), bgcolor,
				false, new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int defaultBgColor) {
						Utils.defaultBgColor = defaultBgColor;
						Utils.ispotraitbgcolorchange = true;
						edit.putBoolean("ispotraitbgcolorchange", true);
						Utils.islandscapebgcolorchange = true;
						edit.putBoolean("islandscapebgcolorchange", true);
						edit.putInt("defaultBgColor", Utils.defaultBgColor);
						// Utils.isUpHoneycomb chooses between apply, which writes in the
						// background, and commit, which writes synchronously; the same choice
						// appears in every save path here.
						if (Utils.isUpHoneycomb) {
							edit.apply();
						} else {
							edit.commit();
						}
						// The delayed repaint also calls setOrientationPreview, because the
						// background itself changed and has to be reloaded, not only the keys.
						showProgress();
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// a page left meanwhile has no screen to update
								if (!isAdded()) return;
								// Reloads the background for the current orientation, which now
								// takes the colour branch of setKeyboardBackgrounds.
								setOrientationPreview(isLandscapeEditing);
								applyFontStyleAndColor();
								setKeyBackgroundNull();
								setKeyBackground();
							}
						}, 2000);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isAdded()) return;
								hideProgress();
								Toast.makeText(
										getActivity(),
										"Color Successfully Set",
										Toast.LENGTH_SHORT).show();
							}
						}, 3000);

						// Runs right after the two delayed tasks are scheduled, while the progress
						// dialog is still showing.
						enableButton();
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						enableButton();
					}
				});
		dialog.show();
	}

	/**
	 * Loads the preview background for the orientation in isLandscapeEditing. It uses a solid colour when that
	 * orientation's colour flag is set, otherwise the saved photo. A missing or unreadable photo
	 * decodes to null and leaves the image empty.
	 */
	void setKeyboardBackgrounds() {

		// An ImageView draws its bitmap on top of its background colour, so clearing the old photo
		// first lets a newly set colour show through.
		ivImage.setImageBitmap(null);

		if (!isLandscapeEditing) {
			if (Utils.ispotraitbgcolorchange) {
				ivImage.setBackgroundColor(Utils.defaultBgColor);
			} else {

					File file = Utils.getkeyboardbgfile(getActivity());
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				ivImage.setImageBitmap(bitmap);

			}

		} else {
			if (Utils.islandscapebgcolorchange) {
				ivImage.setBackgroundColor(Utils.defaultBgColor);
			} else {
				// The landscape photo is read from a fixed file name in the app files directory,
				// unlike portrait, which asks Utils.getkeyboardbgfile for its file.
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getActivity().getFilesDir() + "/keyboard_image_land.png"));
			}
		}

	}

	/**
	 * Copies the picked color into Utils.textColorCode, marks the text colour as changed and saves
	 * both values, then runs the same repaint and dialog schedule as the other style changes,
	 * ending with a confirmation toast.
	 */
	void displayColor(boolean flgt) {

			Utils.textColorCode=color;
			Utils.isColorCodeChange=true;
			edit.putBoolean("isColorCodeChange", true);
			edit.putInt("textColorCode", Utils.textColorCode);

			if (Utils.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}

		showProgress();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
                applyFontStyleAndColor();
                setKeyBackgroundNull();
                setKeyBackground();
			}
		}, 2000);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				hideProgress();

				Toast.makeText(getActivity(), "Color Successfully Set",
						Toast.LENGTH_SHORT).show();

			}
		}, 3000);

	}








	/**
	 * Assigns the one shared skin drawable to all 33 keys. It uses setBackground from JELLY_BEAN
	 * onward and setBackgroundDrawable below that. Only Q and W also receive a shared
	 * FrameLayout.LayoutParams instance with MATCH_PARENT size and centre gravity, plus FIT_XY
	 * scaling.
	 */
	private void setKeyBackground(){

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			keyQ.setBackground(selectedKeyboard_trans);
			FrameLayout.LayoutParams mParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			mParam.gravity = Gravity.CENTER;
			keyQ.setScaleType(ImageView.ScaleType.FIT_XY);
			keyQ.setLayoutParams(mParam);
			keyW.setBackground(selectedKeyboard_trans);
			keyW.setLayoutParams(mParam);
			keyW.setScaleType(ImageView.ScaleType.FIT_XY);
			keyE.setBackground(selectedKeyboard_trans);
			keyR.setBackground(selectedKeyboard_trans);
			keyT.setBackground(selectedKeyboard_trans);
			keyY.setBackground(selectedKeyboard_trans);
			keyU.setBackground(selectedKeyboard_trans);
			keyI.setBackground(selectedKeyboard_trans);
			keyO.setBackground(selectedKeyboard_trans);
			keyP.setBackground(selectedKeyboard_trans);
			keyA.setBackground(selectedKeyboard_trans);
			keyS.setBackground(selectedKeyboard_trans);
			keyD.setBackground(selectedKeyboard_trans);
			keyF.setBackground(selectedKeyboard_trans);
			keyG.setBackground(selectedKeyboard_trans);
			keyH.setBackground(selectedKeyboard_trans);
			keyJ.setBackground(selectedKeyboard_trans);
			keyK.setBackground(selectedKeyboard_trans);
			keyL.setBackground(selectedKeyboard_trans);
			keyZ.setBackground(selectedKeyboard_trans);
			keyX.setBackground(selectedKeyboard_trans);
			keyC.setBackground(selectedKeyboard_trans);
			keyV.setBackground(selectedKeyboard_trans);
			keyB.setBackground(selectedKeyboard_trans);
			keyN.setBackground(selectedKeyboard_trans);
			keyM.setBackground(selectedKeyboard_trans);
			dot.setBackground(selectedKeyboard_trans);
			comma.setBackground(selectedKeyboard_trans);
			shift.setBackground(selectedKeyboard_trans);
			del.setBackground(selectedKeyboard_trans);
			space.setBackground(selectedKeyboard_trans);
			enter.setBackground(selectedKeyboard_trans);
			num.setBackground(selectedKeyboard_trans);

		}else{
			keyQ.setBackgroundDrawable(selectedKeyboard_trans);
			keyW.setBackgroundDrawable(selectedKeyboard_trans);
			keyE.setBackgroundDrawable(selectedKeyboard_trans);
			keyR.setBackgroundDrawable(selectedKeyboard_trans);
			keyT.setBackgroundDrawable(selectedKeyboard_trans);
			keyY.setBackgroundDrawable(selectedKeyboard_trans);
			keyU.setBackgroundDrawable(selectedKeyboard_trans);
			keyI.setBackgroundDrawable(selectedKeyboard_trans);
			keyO.setBackgroundDrawable(selectedKeyboard_trans);
			keyP.setBackgroundDrawable(selectedKeyboard_trans);
			keyA.setBackgroundDrawable(selectedKeyboard_trans);
			keyS.setBackgroundDrawable(selectedKeyboard_trans);
			keyD.setBackgroundDrawable(selectedKeyboard_trans);
			keyF.setBackgroundDrawable(selectedKeyboard_trans);
			keyG.setBackgroundDrawable(selectedKeyboard_trans);
			keyH.setBackgroundDrawable(selectedKeyboard_trans);
			keyJ.setBackgroundDrawable(selectedKeyboard_trans);
			keyK.setBackgroundDrawable(selectedKeyboard_trans);
			keyL.setBackgroundDrawable(selectedKeyboard_trans);
			keyZ.setBackgroundDrawable(selectedKeyboard_trans);
			keyX.setBackgroundDrawable(selectedKeyboard_trans);
			keyC.setBackgroundDrawable(selectedKeyboard_trans);
			keyV.setBackgroundDrawable(selectedKeyboard_trans);
			keyB.setBackgroundDrawable(selectedKeyboard_trans);
			keyN.setBackgroundDrawable(selectedKeyboard_trans);
			keyM.setBackgroundDrawable(selectedKeyboard_trans);
			dot.setBackgroundDrawable(selectedKeyboard_trans);
			comma.setBackgroundDrawable(selectedKeyboard_trans);
			shift.setBackgroundDrawable(selectedKeyboard_trans);
			del.setBackgroundDrawable(selectedKeyboard_trans);
			space.setBackgroundDrawable(selectedKeyboard_trans);
			enter.setBackgroundDrawable(selectedKeyboard_trans);
			num.setBackgroundDrawable(selectedKeyboard_trans);
		}
	}
	/**
	 * Clears every key background first. View.setBackground returns early when it is given the
	 * drawable that is already set, so without this step the following setKeyBackground would not
	 * re-attach the shared skin after its alpha or identity changed.
	 */
	private void setKeyBackgroundNull(){

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			keyQ.setBackground(null);
			keyW.setBackground(null);
			keyE.setBackground(null);
			keyR.setBackground(null);
			keyT.setBackground(null);
			keyY.setBackground(null);
			keyU.setBackground(null);
			keyI.setBackground(null);
			keyO.setBackground(null);
			keyP.setBackground(null);
			keyA.setBackground(null);
			keyS.setBackground(null);
			keyD.setBackground(null);
			keyF.setBackground(null);
			keyG.setBackground(null);
			keyH.setBackground(null);
			keyJ.setBackground(null);
			keyK.setBackground(null);
			keyL.setBackground(null);
			keyZ.setBackground(null);
			keyX.setBackground(null);
			keyC.setBackground(null);
			keyV.setBackground(null);
			keyB.setBackground(null);
			keyN.setBackground(null);
			keyM.setBackground(null);
			dot.setBackground(null);
			comma.setBackground(null);
			shift.setBackground(null);
			del.setBackground(null);
			space.setBackground(null);
			enter.setBackground(null);
			num.setBackground(null);

		}else{
			keyQ.setBackgroundDrawable(null);
			keyW.setBackgroundDrawable(null);
			keyE.setBackgroundDrawable(null);
			keyR.setBackgroundDrawable(null);
			keyT.setBackgroundDrawable(null);
			keyY.setBackgroundDrawable(null);
			keyU.setBackgroundDrawable(null);
			keyI.setBackgroundDrawable(null);
			keyO.setBackgroundDrawable(null);
			keyP.setBackgroundDrawable(null);
			keyA.setBackgroundDrawable(null);
			keyS.setBackgroundDrawable(null);
			keyD.setBackgroundDrawable(null);
			keyF.setBackgroundDrawable(null);
			keyG.setBackgroundDrawable(null);
			keyH.setBackgroundDrawable(null);
			keyJ.setBackgroundDrawable(null);
			keyK.setBackgroundDrawable(null);
			keyL.setBackgroundDrawable(null);
			keyZ.setBackgroundDrawable(null);
			keyX.setBackgroundDrawable(null);
			keyC.setBackgroundDrawable(null);
			keyV.setBackgroundDrawable(null);
			keyB.setBackgroundDrawable(null);
			keyN.setBackgroundDrawable(null);
			keyM.setBackgroundDrawable(null);
			dot.setBackgroundDrawable(null);
			comma.setBackgroundDrawable(null);
			shift.setBackgroundDrawable(null);
			del.setBackgroundDrawable(null);
			space.setBackgroundDrawable(null);
			enter.setBackgroundDrawable(null);
			num.setBackgroundDrawable(null);

		}

	}

	/**
	 * Key views of the preview; shift, del, enter, num, space, dot and comma take the skin along
	 * with the 26 letters, while menu, clsoe, emoji and search get tinted icons instead.
	 */
	ImageButton keyQ,keyW,keyE,keyR,keyT,keyY,keyU,keyI,keyO,keyP,keyA,keyS,keyD,keyF,keyG,keyH,keyJ,keyK,keyL,keyZ,keyX,keyC,
            keyV,keyB,keyN,keyM,shift,del,emoji,enter,clsoe,num,space,dot,comma,menu,search;

	/**
	 * Binds every key button, label and icon, and sets up the transparency seek bar. color is
	 * seeded first so the text colour picker opens at the colour already in use.
	 */
	private void FindButtonByID(View view) {

		color = Utils.textColorCode;

		 keyQ = (ImageButton) view.findViewById(R.id.buttonq);
		 keyW = (ImageButton) view.findViewById(R.id.buttonw);
		 keyE = (ImageButton) view.findViewById(R.id.buttone);
		 keyR = (ImageButton) view.findViewById(R.id.buttonr);
		 keyT = (ImageButton) view.findViewById(R.id.buttont);
		 keyY = (ImageButton) view.findViewById(R.id.buttony);
		 keyU = (ImageButton) view.findViewById(R.id.buttonu);
		 keyI = (ImageButton) view.findViewById(R.id.buttoni);
		 keyO = (ImageButton) view.findViewById(R.id.buttono);
		 keyP = (ImageButton) view.findViewById(R.id.buttonp);
		 keyA = (ImageButton) view.findViewById(R.id.buttona);
		 keyS = (ImageButton) view.findViewById(R.id.buttons);
		 keyD = (ImageButton) view.findViewById(R.id.buttond);
		 keyF = (ImageButton) view.findViewById(R.id.buttonf);
		 keyG = (ImageButton) view.findViewById(R.id.buttong);
		 keyH = (ImageButton) view.findViewById(R.id.buttonh);
		 keyJ = (ImageButton) view.findViewById(R.id.buttonj);
		 keyK = (ImageButton) view.findViewById(R.id.buttonk);
		 keyL = (ImageButton) view.findViewById(R.id.buttonl);
		 keyZ = (ImageButton) view.findViewById(R.id.buttonz);
		 keyX = (ImageButton) view.findViewById(R.id.buttonx);
		 keyC = (ImageButton) view.findViewById(R.id.buttonc);
		 keyV = (ImageButton) view.findViewById(R.id.buttonv);
		 keyB = (ImageButton) view.findViewById(R.id.buttonb);
		 keyN = (ImageButton) view.findViewById(R.id.buttonn);
		 keyM = (ImageButton) view.findViewById(R.id.buttonm);
		 dot = (ImageButton) view.findViewById(R.id.buttondot);
		 comma = (ImageButton) view.findViewById(R.id.buttoncomma);
		 shift = (ImageButton) view.findViewById(R.id.buttonshift);
		 del = (ImageButton) view.findViewById(R.id.buttonDel);
		 enter = (ImageButton) view.findViewById(R.id.buttonENter);
		 num = (ImageButton) view.findViewById(R.id.buttonnum);
		menu = (ImageButton) view.findViewById(R.id.MenuButton);
		clsoe = (ImageButton) view.findViewById(R.id.closeButton);
		emoji = (ImageButton) view.findViewById(R.id.emojiButton);
		search = (ImageButton) view.findViewById(R.id.searchButton);
		space = (ImageButton) view.findViewById(R.id.buttonSpace1);

			txtq=(TextView)view.findViewById(R.id.textViewq);
			txtw=(TextView)view.findViewById(R.id.textVieww);
			txte=(TextView)view.findViewById(R.id.textViewe);
			txtr=(TextView)view.findViewById(R.id.textViewr);
			txtt=(TextView)view.findViewById(R.id.textViewt);
			txty=(TextView)view.findViewById(R.id.textViewy);
			txtu=(TextView)view.findViewById(R.id.textViewu);
			txti=(TextView)view.findViewById(R.id.textViewi);
			txto=(TextView)view.findViewById(R.id.textViewo);
			txtp=(TextView)view.findViewById(R.id.textViewp);
			txta=(TextView)view.findViewById(R.id.textViewa);
			txts=(TextView)view.findViewById(R.id.textViews);
			txtd=(TextView)view.findViewById(R.id.textViewd);
			txtf=(TextView)view.findViewById(R.id.textViewf);
			txtg=(TextView)view.findViewById(R.id.textViewg);
			txth=(TextView)view.findViewById(R.id.textViewh);
			txtj=(TextView)view.findViewById(R.id.textViewj);
			txtk=(TextView)view.findViewById(R.id.textViewk);
			txtl=(TextView)view.findViewById(R.id.textViewl);
			txtz=(TextView)view.findViewById(R.id.textViewz);
			txtx=(TextView)view.findViewById(R.id.textViewx);
			txtc=(TextView)view.findViewById(R.id.textViewc);
			txtv=(TextView)view.findViewById(R.id.textViewv);
			txtb=(TextView)view.findViewById(R.id.textViewb);
			txtn=(TextView)view.findViewById(R.id.textViewn);
			txtm=(TextView)view.findViewById(R.id.textViewm);

			txtdot=(TextView)view.findViewById(R.id.textViewdot);
			txtcomma=(TextView)view.findViewById(R.id.textViewcomma);
	txtnum=(TextView)view.findViewById(R.id.textViewnum);

			IconDel=(ImageView)view.findViewById(R.id.delIcon);
			IconShift=(ImageView)view.findViewById(R.id.shiftIcon);
			IconSpace=(ImageView)view.findViewById(R.id.spaceIcon);
			IconEnter=(ImageView)view.findViewById(R.id.enterIcon);

		transSeekBar = (SeekBar) view.findViewById(R.id.setTranparentKeySeekBar);
		// Converts the 0 to 255 alpha into a percentage using integer division. For example, 128
		// gives 12800 / 255 = 50, and 255 gives 100.
		int present = (Utils.transparentKey * 100) / 255;
		percent.setText(present + "%");
		// The change listener is attached after this call, so setting the starting position does
		// not run onProgressChanged.
		transSeekBar.setProgress(Utils.transparentKey);
		transSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						// The keys are repainted at once for immediate feedback, and then again
						// after 2000 ms alongside the progress dialog, as the other actions do.
						applyFontStyleAndColor();
						setKeyBackgroundNull();
						setKeyBackground();
						showProgress();

						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								applyFontStyleAndColor();
								setKeyBackgroundNull();
								setKeyBackground();

							}
						}, 2000);

						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {

								hideProgress();
							}
						}, 3000);

						// Both alphas were already updated in onProgressChanged while dragging;
						// only the final values are saved here, once the drag ends.
						edit.putInt("transparentTopbg",Utils.transparentTopbg);
						edit.putInt("KeyTrans",Utils.transparentKey);
						if (Utils.isUpHoneycomb) {
							edit.apply();
						} else {
							edit.commit();
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
												  boolean fromUser) {
						// The key alpha follows the bar directly, and the top bar alpha is derived
						// from it. For example, progress 100 shows 39% and sets the top bar to
						// 200; progress 30 leaves the top bar at its previous value; progress 200
						// sets it to 255.
						Utils.transparentKey=progress;
						int present = (Utils.transparentKey * 100) / 255;
						percent.setText(present + "%");

						if (Utils.transparentKey <= 127) {
							if (Utils.transparentKey > 40) {
								Utils.transparentTopbg = Utils.transparentKey * 2;

							}
						} else {
							Utils.transparentTopbg = 255;
						}

					}
				});
	}

	/**
	 * The key skin and top bar the preview shows, as {key skin, top bar}; the keyboard (SimpleIME)
	 * shows the same.
	 */
	public static Drawable[] keySkinAndTopBg(Context context) {
		// Reads "tmpPos" from the stored preferences rather than from any fragment field, so a
		// caller outside this fragment gets the same skin that is saved.
		SharedPreferences prefs = context.getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
		Drawable[] skin = new Drawable[2];
		if (!Utils.onlineThemeSelected) {

				// A "tmpPos" outside 0 to 20 throws ArrayIndexOutOfBoundsException here; this
				// branch has no catch.
				skin[0] = context.getResources().getDrawable(res[prefs.getInt("tmpPos", 0)]);
				skin[1] = context.getResources().getDrawable(top_bg[prefs.getInt("tmpPos", 0)]);


		} else {
			// Resources come from another installed package, looked up by name ("top_bg" or
			// "key_unpresed" plus the theme number). Any failure is swallowed and leaves the top bar and
			// the key skin unset.
			try {
				// getResourcesForApplication throws when the package is not installed, and
				// getIdentifier returns 0 for an unknown name, which makes getDrawable throw. The
				// top bar is looked up first, so a failure on the key skin alone leaves skin[1]
				// filled and skin[0] null.
				String packageName = Utils.onlineSelectedThemePackageName;
				int themeNo = Utils.selectedOnlineThemeNo;
				Resources resources = context.getPackageManager()
						.getResourcesForApplication("" + packageName);

				skin[1] = resources.getDrawable(resources.getIdentifier(
						"top_bg" + themeNo, "drawable", packageName));
				skin[0] = (NinePatchDrawable) resources.getDrawable(resources
						.getIdentifier("key_unpresed" + themeNo, "drawable",
								"" + packageName));

			} catch (Exception e) {

			}
		}
		return skin;
	}

	/** The font the preview's keys show, Utils.CurrentFontStyle; the keyboard (SimpleIME) shows the same. */
	public static Typeface keyFont(Context context) {
		// Style 0 is the platform default font. An index below Utils.fontFromAsset.size() picks an
		// entry from that list; an entry starting with "/system" is loaded as a file, and any
		// other entry as an app asset. A higher index points into the fontFiles folder at
		// CurrentFontStyle minus the list size; for example, with 10 listed fonts, style 12
		// selects fontArray entry 2.
		Typeface textStyle;
		if (Utils.CurrentFontStyle == 0) {
			try {
				textStyle = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			} catch (Exception e) {
				textStyle = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
			}
		} else {
			// Equivalent to CurrentFontStyle >= fontFromAsset.size(), meaning the index is past
			// the built-in list.
			if (Utils.CurrentFontStyle > Utils.fontFromAsset.size() - 1) {
				File fontDir=new File(Utils.rootPath+"/fontFiles");
				if(!fontDir.exists()){
					fontDir.mkdirs();
				}
				String [] fontList=fontDir.list();
				// The folder is listed again on each call, so fonts added since onCreateView are
				// included; the names come in whatever order File.list returns.
				fontArray.clear();
				fontArray=new ArrayList<String>( Arrays.asList(fontList));
				if(new File(Utils.rootPath+"/fontFiles/"+fontArray.get(Utils.CurrentFontStyle-Utils.fontFromAsset.size())).exists()){
					try {
                    textStyle=Typeface.createFromFile(Utils.rootPath+"/fontFiles/"+fontArray.get(Utils.CurrentFontStyle-Utils.fontFromAsset.size()));

					}	catch (Exception e) {
					if(Utils.fontFromAsset.get(Utils.CurrentFontStyle-Utils.fontFromAsset.size()).startsWith("/system"))
					{
						textStyle=Typeface.createFromFile(Utils.fontFromAsset.get(Utils.CurrentFontStyle-Utils.fontFromAsset.size()));
					}
					else {
						textStyle=Typeface.createFromAsset(context.getAssets(),Utils.fontFromAsset.get(Utils.CurrentFontStyle-Utils.fontFromAsset.size()));

					}
				}
				}
				else {
					if(Utils.fontFromAsset.get(Utils.CurrentFontStyle).startsWith("/system"))
					{
						textStyle=Typeface.createFromFile(Utils.fontFromAsset.get(Utils.CurrentFontStyle));
					}
					else {
						textStyle=Typeface.createFromAsset(context.getAssets(),Utils.fontFromAsset.get(Utils.CurrentFontStyle));

					}
				}

			} else {
				if(Utils.fontFromAsset.get(Utils.CurrentFontStyle).startsWith("/system"))
				{
					textStyle=Typeface.createFromFile(Utils.fontFromAsset.get(Utils.CurrentFontStyle));
				}
				else {
					textStyle=Typeface.createFromAsset(context.getAssets(),Utils.fontFromAsset.get(Utils.CurrentFontStyle));

				}

			}
		}
		return textStyle;
	}

	/**
	 * Applies the current font and Utils.textColorCode to all 29 key labels, reloads and tints the
	 * eight icons, and sets the top bar. It then applies Utils.transparentKey to the shared key
	 * skin and Utils.transparentTopbg to the top bar. It does not touch key backgrounds; callers
	 * pair it with setKeyBackgroundNull and setKeyBackground.
	 */
	private void applyFontStyleAndColor() {
		Typeface textStyle = keyFont(getActivity());

		closeDrawable=getResources().getDrawable(R.drawable.close_unpresed10);
		MenuDrawable=getResources().getDrawable(R.drawable.menu_unpresed10);
		emojiDrawable=getResources().getDrawable(R.drawable.emoji_unpresed10);
		SearchDrawable=getResources().getDrawable(R.drawable.search_unpresed10);
		ShiftDrawable=getResources().getDrawable(R.drawable.btn_shift_off10);
		DeleteDrawable=getResources().getDrawable(R.drawable.btn_back10);
		SpaceDrawable=getResources().getDrawable(R.drawable.btn_space10);
		EnterDrawable=getResources().getDrawable(R.drawable.btn_enter10);

		txtq.setTypeface(textStyle);
		txtw.setTypeface(textStyle);
		txte.setTypeface(textStyle);
		txtr.setTypeface(textStyle);
		txtt.setTypeface(textStyle);
		txty.setTypeface(textStyle);
		txtu.setTypeface(textStyle);
		txti.setTypeface(textStyle);
		txto.setTypeface(textStyle);
		txtp.setTypeface(textStyle);
		txta.setTypeface(textStyle);
		txts.setTypeface(textStyle);
		txtd.setTypeface(textStyle);
		txtf.setTypeface(textStyle);
		txtg.setTypeface(textStyle);
		txth.setTypeface(textStyle);
		txtj.setTypeface(textStyle);
		txtk.setTypeface(textStyle);
		txtl.setTypeface(textStyle);
		txtz.setTypeface(textStyle);
		txtx.setTypeface(textStyle);
		txtc.setTypeface(textStyle);
		txtv.setTypeface(textStyle);
		txtb.setTypeface(textStyle);
		txtn.setTypeface(textStyle);
		txtm.setTypeface(textStyle);

		txtdot.setTypeface(textStyle);
		txtcomma.setTypeface(textStyle);
		txtnum.setTypeface(textStyle);

		txtq.setTextColor(Utils.textColorCode);
		txtw.setTextColor(Utils.textColorCode);
		txte.setTextColor(Utils.textColorCode);
		txtr.setTextColor(Utils.textColorCode);
		txtt.setTextColor(Utils.textColorCode);
		txty.setTextColor(Utils.textColorCode);
		txtu.setTextColor(Utils.textColorCode);
		txti.setTextColor(Utils.textColorCode);
		txto.setTextColor(Utils.textColorCode);
		txtp.setTextColor(Utils.textColorCode);
		txta.setTextColor(Utils.textColorCode);
		txts.setTextColor(Utils.textColorCode);
		txtd.setTextColor(Utils.textColorCode);
		txtf.setTextColor(Utils.textColorCode);
		txtg.setTextColor(Utils.textColorCode);
		txth.setTextColor(Utils.textColorCode);
		txtj.setTextColor(Utils.textColorCode);
		txtk.setTextColor(Utils.textColorCode);
		txtl.setTextColor(Utils.textColorCode);
		txtz.setTextColor(Utils.textColorCode);
		txtx.setTextColor(Utils.textColorCode);
		txtc.setTextColor(Utils.textColorCode);
		txtv.setTextColor(Utils.textColorCode);
		txtb.setTextColor(Utils.textColorCode);
		txtn.setTextColor(Utils.textColorCode);
		txtm.setTextColor(Utils.textColorCode);

		txtdot.setTextColor(Utils.textColorCode);
		txtcomma.setTextColor(Utils.textColorCode);
		txtnum.setTextColor(Utils.textColorCode);

		// SRC_IN keeps each icon's shape from its own alpha and replaces its colour, so an icon
		// becomes a solid silhouette in the text colour.
		closeDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		MenuDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		emojiDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		SearchDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		ShiftDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		DeleteDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		SpaceDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));
		EnterDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));




		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
			IconDel.setBackground(DeleteDrawable);
			IconEnter.setBackground(EnterDrawable);
			IconShift.setBackground(ShiftDrawable);
			IconSpace.setBackground(SpaceDrawable);
			menu.setBackground(MenuDrawable);
			emoji.setBackground(emojiDrawable);
			search.setBackground(SearchDrawable);
			clsoe.setBackground(closeDrawable);

			// topBg was loaded in init and is reused here; it is not reloaded when the theme
			// changes while the fragment is open.
			changeRelativeWeight.setBackground(topBg);
		}
		else
		{
			IconDel.setBackgroundDrawable(DeleteDrawable);
			IconEnter.setBackgroundDrawable(EnterDrawable);
			IconShift.setBackgroundDrawable(ShiftDrawable);
			IconSpace.setBackgroundDrawable(SpaceDrawable);
			menu.setBackgroundDrawable(MenuDrawable);
			emoji.setBackgroundDrawable(emojiDrawable);
			search.setBackgroundDrawable(SearchDrawable);
			clsoe.setBackgroundDrawable(closeDrawable);
			changeRelativeWeight.setBackgroundDrawable(topBg);
		}

		// Because this drawable instance is the background of every key, this single call sets the
		// transparency of the whole key set.
		selectedKeyboard_trans.setAlpha(Utils.transparentKey);
		// topBg can be null when the online theme lookup in keySkinAndTopBg failed; the try stops
		// that from ending the method.
		try {
			topBg.setAlpha(Utils.transparentTopbg);
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the preview layout for the orientation, records it in isLandscapeEditing and reloads that
	 * orientation's background. Both orientations give the button area the same weight of 5.
	 */
	@SuppressLint("CutPasteId")
	private void setOrientationPreview(boolean isLandscape) {

		// Both branches use the same weight, so the only difference between them is the value
		// stored in isLandscapeEditing before the background reloads.
		if (!isLandscape) {

			param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			param.weight = 5;
			buttonLayout.setLayoutParams(param);
			isLandscapeEditing=false;
			setKeyboardBackgrounds();


		} else {


			param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			param.weight = 5;
			buttonLayout.setLayoutParams(param);
			isLandscapeEditing=true;
			setKeyboardBackgrounds();
		}

	}

	/**
	 * Builds a PendingIntent for the ShowNotification service with request code 0 and cancels it.
	 * AlarmManager.cancel removes any alarm whose intent matches this one, which includes the
	 * repeating alarm set in onDestroy.
	 */
	public void unsetAlarm() {

		Intent intent = new Intent(getActivity(),ShowNotification.class);
		PendingIntent sender = PendingIntent.getService(getActivity(), 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(
				Context.ALARM_SERVICE);
		alarmManager.cancel(sender);

		Log.v("StopAlaram", "cancelling notification");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 121 comes from the camera choice in selectImage. Whatever the result code, the
		// tab for the current orientation is clicked again so the preview and buttons reload.
		if(requestCode==121)
		{
			if(isLandscapeEditing)
			{
				landscape.performClick();
			}
			else {
				potrait.performClick();
			}
		}
		// Cancelled or failed results skip the rest, so only request 121 gets a refresh when the
		// user backs out.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
                case RESULT_FROM_GALLERY:

                    try {

                        // Copies a gallery pick into mFileTemp and then opens the crop screen. The
                        // background thread resolves a file path, decodes the image sized for the
                        // screen, rotates it from EXIF and writes it as a quality-100 JPEG. It
                        // returns false on any failure, which shows a toast and skips the crop.
                        @SuppressLint("StaticFieldLeak") class galleryPhotoSave extends AsyncTask<Void, Void, Boolean> {
                            ProgressDialog pd;

                            @Override
                            protected void onPreExecute() {

                                pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                pd.setMessage("Please Wait");
                                pd.show();
                                super.onPreExecute();

                            }

                            @Override
                            protected Boolean doInBackground(Void... params) {

                                CameraActivity.uri = data.getData();
                                String imagePath = null;
                                Uri selectedImage = data.getData();

                                // There are two ways to resolve the URI to a file path. If both
                                // fail, imagePath stays null and the decode below fails inside its
                                // catch, which onPostExecute tells on the main thread.
                                try {
                                    imagePath = Utils.getRealPathFromURI(getActivity(),
                                            selectedImage);
                                } catch (Exception e) {
                                    try {
                                        imagePath = Utils.getPathFromUriLolipop(getActivity(),
                                                selectedImage);
                                    } catch (Exception e2) {
                                    }
                                }

                                try {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // The first pass only fills in the image size in options and
                                    // loads no pixels, so calculateInSampleSize can pick a
                                    // reduction factor before the full decode.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(imagePath, options);

                                    // The target is the full screen width and the screen height
                                    // minus 100.
                                    int reqW = Utils.w;
                                    int reqH = Utils.h
                                            - 100;
                                    options.inSampleSize = Utils.calculateInSampleSize(
                                            options, reqW, reqH);

                                    // Second pass: decodes the pixels at the chosen sample size.
                                    options.inJustDecodeBounds = false;

                                    Bitmap bitmap = (BitmapFactory.decodeFile(imagePath,
                                            options));
                                    // adjustImageOrientation returns null when EXIF cannot be
                                    // read, so compress then throws inside this try and the task
                                    // returns false.
                                    Bitmap cakewalkBitmap = adjustImageOrientation(new File(
                                            imagePath), bitmap);

                                    // try-with-resources closes the stream even when compress
                                    // throws.
                                    try (FileOutputStream fos = new FileOutputStream(mFileTemp)) {
                                        cakewalkBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                                fos);

                                        fos.flush();
                                    }
                                } catch (Exception e) {
                                    return false;
                                }

                                return true;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {

                                pd.dismiss();
                                if (!result) {
                                    Toast.makeText(getActivity(),
                                            "Load Image failed. Try again",
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }

                                Intent intent = new Intent(getActivity(),
                                        CropActivity.class);
                                // The crop screen is told which orientation is being edited; its
                                // OK result returns with request code 7 and reaches the default
                                // branch below.
                                intent.putExtra("flg", isLandscapeEditing);
                                startActivityForResult(intent, 7);
                                super.onPostExecute(result);

                            }

                        }
                        ;
                        // executeOnExecutor with the thread pool is used on Honeycomb and later;
                        // execute is used on older versions.
                        if (Utils.isUpHoneycomb) {
                            new galleryPhotoSave().executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

                        } else {
                            new galleryPhotoSave().execute((Void[]) null);

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

                case RESULT_FROM_CAMERA:

                    // Processes the image already at mFileTemp in place: it decodes the image
                    // sized for the screen, rotates it from EXIF and writes it back as JPEG.
                    // Errors are only printed, and the crop screen opens in every case.
                    @SuppressLint("StaticFieldLeak") class cameraPhotoSave extends AsyncTask<Void, Void, Void> {
                        ProgressDialog pd;

                        @Override
                        protected void onPreExecute() {
                            pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            pd.setMessage("Please Wait");
                            pd.show();
                            super.onPreExecute();

                        }

                        @Override
                        protected Void doInBackground(Void... params) {

                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);

                                int reqW = Utils.w;
                                int reqH = Utils.h
                                        - 100;
                                options.inSampleSize = Utils.calculateInSampleSize(options,
                                        reqW, reqH);

                                options.inJustDecodeBounds = false;

                                Bitmap bitmap = (BitmapFactory.decodeFile(
                                        mFileTemp.getAbsolutePath(), options));
                                Bitmap cakewalkBitmap = adjustImageOrientation(mFileTemp,
                                        bitmap);

                                // The decode and the EXIF read must finish before this stream
                                // opens, because FileOutputStream truncates the same file it is
                                // about to overwrite.
                                FileOutputStream fos = new FileOutputStream(mFileTemp);
                                cakewalkBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                                fos.flush();
                                fos.close();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {

                            pd.dismiss();

                            Intent intent = new Intent(getActivity(),
                                    CropActivity.class);
                            intent.putExtra("flg", isLandscapeEditing);
                            startActivityForResult(intent, 7);
                        }

                    }
                    ;

                    if (Utils.isUpHoneycomb) {
                        new cameraPhotoSave().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

                    } else {
                        new cameraPhotoSave().execute((Void[]) null);

                    }

                    break;

                // The font choice is already in Utils.CurrentFontStyle, so this branch only
                // repaints the keys, with the usual delays.
                case FONT_RESULT_CODE:
                    try {
                        showProgress();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                setKeyBackgroundNull();
                                setKeyBackground();
                                applyFontStyleAndColor();
                            }
                        }, 2000);

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hideProgress();
                            }
                        }, 3000);
                    } catch (Exception e) {

                    }

                    break;

                // Every other OK result, including crop request 7, lands here. It reloads the
                // saved background for the current orientation, applies the button rule for that
                // orientation's flags, and schedules the repaint.
                default:
                    try {


                        if (!isLandscapeEditing) {

                            // Decodes the saved file directly, unlike setKeyboardBackgrounds, so
                            // no colour flag is checked on this path.
                            File file = Utils.getkeyboardbgfile(cn);
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            ivImage.setImageBitmap(bitmap);

                        } else {

                            ivImage.setImageBitmap(BitmapFactory.decodeFile(getActivity().getFilesDir() + "/keyboard_image_land.png"));
                        }

                        if (!isLandscapeEditing) {

                            if (!Utils.isPhotoSet) {
                                btnChooseBg.setVisibility(View.VISIBLE);
                                btnChangeBg.setVisibility(View.GONE);
                            } else {
                                if (Utils.ispotraitbgcolorchange) {
                                    btnChooseBg.setVisibility(View.VISIBLE);
                                    btnChangeBg.setVisibility(View.GONE);

                                } else {
                                    btnChooseBg.setVisibility(View.GONE);
                                    btnChangeBg.setVisibility(View.VISIBLE);

                                }
                            }

                        } else {
                            if (!Utils.isLandScapePhotoSet) {
                                btnChooseBg.setVisibility(View.VISIBLE);
                                btnChangeBg.setVisibility(View.GONE);
                            } else {
                                if (Utils.islandscapebgcolorchange) {
                                    btnChooseBg.setVisibility(View.VISIBLE);
                                    btnChangeBg.setVisibility(View.GONE);

                                } else {
                                    btnChooseBg.setVisibility(View.GONE);
                                    btnChangeBg.setVisibility(View.VISIBLE);

                                }
                            }

                        }

                        showProgress();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                setKeyBackgroundNull();
                                setKeyBackground();
                                applyFontStyleAndColor();
                            }
                        }, 2000);

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hideProgress();
                            }
                        }, 3000);
                    } catch (Exception e) {

                    }
                    break;
            }


		}

	}

	/**
	 * Popup menu entries; each entry's position is the case number in openPopupMenu's click
	 * handler, so the order here must match that switch.
	 */
	String[] arr = {"Setting", "Tell Your Friend", "Rate Us","Follow On Facebook"};

	/**
	 * Shows the entries from arr in a focusable drop-down under menubtn, offset by the popup_x and
	 * popup_y dimensions. Each item starts an activity and then dismisses the popup.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton menubtn) {


		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View menuView = inflater.inflate(R.layout.popup, null);

		ListView listView = (ListView) menuView.findViewById(R.id.listView1);

		ArrayAdapter<String> newsAdapter;
		newsAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.menu_list_items, R.id.textdata, arr);

		listView.setAdapter(newsAdapter);

		final PopupWindow mDropdown = new PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);

		// Gives the popup window a background drawable, which PopupWindow uses when handling
		// touches outside it.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());

		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

		mDropdown.showAsDropDown(menubtn,(int) getResources().getDimension(R.dimen.popup_x),(int) getResources().getDimension(R.dimen.popup_y) );


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {


				switch (position) {



                    case 0: {

                            Intent in = new Intent(getActivity(), KeypadSettingActivity.class);
                            // backflg false is passed to the settings screen.
                            in.putExtra("backflg", false);
                            startActivity(in);

                        mDropdown.dismiss();
                        break;
                    }


                    // Shares plain text made of a fixed message and the store address for this
                    // app's package; any failure to start the chooser is swallowed.
                    case 1:
                        try {
                            Intent sharingIntent = new Intent(
                                    android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String shareBody = getResources().getString(
                                    R.string.app_name);
                            sharingIntent.putExtra(
                                    android.content.Intent.EXTRA_SUBJECT,
                                    shareBody);
                            String sAux = "\nLet me recommend you this application\n\n";
                            sAux = sAux + "https://play.google.com/store/apps/details?id="
                                    + context.getPackageName() + " \n\n";
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                            startActivity(Intent.createChooser(sharingIntent,
                                    "Choose one"));
                        } catch (Exception e) {
                        }

                        mDropdown.dismiss();
                        break;

					// Tries the store app first through the market scheme, and falls back to the
					// web store page when no activity can handle that URI.
					case 2:
                        Uri uri = Uri.parse("market://details?id="
                                + context.getPackageName());
                        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goMarket);

                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + context.getPackageName())));
                        }

                        mDropdown.dismiss();
                        break;

                    case 3:
                        // Opens the address held in Utils.fb_link with a plain view intent.
                        Intent facebook = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.fb_link));
                        startActivity(facebook);

                        mDropdown.dismiss();
                        break;



					default:
						break;
				}


			}
		});
	}

    /**
     * Reads the EXIF orientation tag from file and rotates the bitmap by 90, 180 or 270 degrees.
     * Any other tag value, including the mirrored ones, leaves the bitmap unrotated. It returns
     * null when EXIF cannot be read, and otherwise returns a mutable ARGB_8888 copy.
     */
    @SuppressLint("Recycle")
    public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            int rotationAngle = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
                default:
                    break;
            }

            // createBitmap repositions the rotated result at the origin, so width and height swap
            // for 90 and 270; for example, a 1000 by 750 bitmap tagged ROTATE_90 comes back as 750
            // by 1000.
            if (rotationAngle != 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                // Setting pre rotate
                Matrix mtx = new Matrix();
                mtx.preRotate(rotationAngle);

                // Rotating Bitmap
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            }
        } catch (IOException e) {

            return null;
        }

        // The returned bitmap is a new mutable ARGB_8888 copy, whether or not a rotation took
        // place.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        return bitmap;
    }



	/**
	 * Key labels that applyFontStyleAndColor gives the font and text colour: 26 letters plus dot,
	 * comma and num.
	 */
	TextView txtq,txtw,txte,txtr,txtt,txty,txtu,txti,txto,txtp,txta,txts,txtd,txtf,txtg,txth,txtj,txtk,txtl,txtz,txtx,txtc,txtv,txtb,txtn,txtm,txtdot,txtcomma,txtnum;
	/**
	 * Shows the photo source dialog. Take photo starts CameraActivity with request 121, choose
	 * image starts a gallery pick with RESULT_FROM_GALLERY, and cancel just closes the dialog.
	 * Each choice dismisses the dialog after starting its activity.
	 */
	private void selectImage() {
		disableButton();
		final Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.select_image_popup);
		LinearLayout pop = (LinearLayout) dialog.findViewById(R.id.popup);
		ImageView txtTakePhoto = (ImageView) dialog
				.findViewById(R.id.txtTakePhoto);
		ImageView txtChooseImage = (ImageView) dialog
				.findViewById(R.id.txtChooseImage);
		ImageView txtCancel = (ImageView) dialog.findViewById(R.id.txtCancle);

		Helper.setSize(pop,950,618,true);
		Helper.setSize(txtCancel,74,74,true);
		Helper.setSize(txtChooseImage,210,290,true);
		Helper.setSize(txtTakePhoto,210,290,true);
		Helper.setMargin(txtCancel,0,0,50,0);








		txtTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			Intent intent = new Intent(getActivity(), CameraActivity.class);
				startActivityForResult(intent, 121);
				dialog.dismiss();
			}
		});

		txtChooseImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				it.setType("image/*");
				startActivityForResult(it, RESULT_FROM_GALLERY);

				dialog.dismiss();
			}
		});
		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Shared by the choose and change background buttons.
	 */
	View.OnClickListener onclickbtnChooseBg = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectImage();
		}
	};

	private void disableButton() {
		btnChooseBg.setClickable(true);
		btnChangeBg.setClickable(true);
		ColorBtn.setClickable(true);
		FontBtn.setClickable(true);
		potrait.setClickable(true);
		landscape.setClickable(true);

		}

	private void enableButton() {
		btnChooseBg.setClickable(true);
		btnChangeBg.setClickable(true);
		ColorBtn.setClickable(true);
		FontBtn.setClickable(true);
		potrait.setClickable(true);
		landscape.setClickable(true);
	}
	/**
	 * Read from the hosting activity's launch extras in onCreateView; when true, onDestroy
	 * reschedules the notification alarm.
	 */
	boolean NotificationFlg=false;
	/**
	 * When NotificationFlg is set, it turns off "fiveMinNoti", cancels the ShowNotification alarm
	 * and sets a daily repeating one. The first alarm falls Utils.sevendayMillisecond after now,
	 * with its time of day replaced by the hour, minute and second from Utils; the date part stays
	 * that of the offset time.
	 */
	@Override
	public void onDestroy() {
		if(NotificationFlg) {
			edit.putBoolean("fiveMinNoti", false);

			Intent myIntent = new Intent(getActivity(),ShowNotification.class);
			// FLAG_CANCEL_CURRENT replaces any existing PendingIntent for this intent, so the
			// cancel and the new alarm both use a fresh one.
			PendingIntent pendingIntent = PendingIntent.getService(getActivity(), 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis() + Utils.sevendayMillisecond);

			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			// commit writes "fiveMinNoti" and "CurrentMiliSeconds" synchronously, before the
			// fragment finishes being destroyed.
			edit.commit();
			calendar.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
			calendar.set(Calendar.MINUTE, Utils.MinuteNotification);
			calendar.set(Calendar.SECOND, Utils.SecondNotification);

			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

		}
		// System.gc only asks the runtime for a collection; it does not guarantee one.
		System.gc();
		super.onDestroy();
	}

	/**
	 * Restores the theme's own background image for the current orientation. The background thread
	 * calls the matching Utils setter for built-in or online themes, clears that orientation's
	 * photo flag and saves it. onPostExecute reloads the preview, applies the button rule and
	 * repaints the keys.
	 */
	class clearTask extends AsyncTask<Void, Void, Void> {


		ProgressDialog pd;

		public clearTask() {
		}

		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(getActivity());
			pd.setTitle("Please Wait..");
			pd.setMessage("Setting Theme Background");

			pd.setCancelable(false);

			disableButton();
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Built-in themes need tmpThemeNo to pick the image; online themes rely on the package
			// and theme number held in Utils.
			if (!Utils.onlineThemeSelected) {
				if (!isLandscapeEditing) {

					Utils.setPhotoPortraitOnly(getActivity(), tmpThemeNo);
				} else {

					Utils.setPhotoLandscapeOnly(getActivity(), tmpThemeNo);
				}

			} else {

				if (!isLandscapeEditing) {

					Utils.setPhotoFromOnlineThemePortraitOnly(getActivity());
				} else {

					Utils.setPhotoFromOnlineThemeLandscapeOnly(getActivity());
				}

			}
			if (!isLandscapeEditing) {

				Utils.isPhotoSet = false;
				edit.putBoolean("isPhotoSet", false);
			} else {

				Utils.isLandScapePhotoSet = false;
				edit.putBoolean("isLandScapePhotoSet", false);
			}
			if (Utils.isUpHoneycomb) {

				edit.apply();
			} else {

				edit.commit();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Decodes on the main thread, after doInBackground has written the restored image.
			if (!isLandscapeEditing) {


				File file = Utils.getkeyboardbgfile(cn);
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				ivImage.setImageBitmap(bitmap);
            }else {
                ivImage.setImageBitmap(BitmapFactory.decodeFile(getActivity().getFilesDir() + "/keyboard_image_land.png"));
            }


			if (!isLandscapeEditing) {

				if (!Utils.isPhotoSet) {
					btnChooseBg.setVisibility(View.VISIBLE);
					btnChangeBg.setVisibility(View.GONE);
				} else {
					if (Utils.ispotraitbgcolorchange) {
						btnChooseBg.setVisibility(View.VISIBLE);
						btnChangeBg.setVisibility(View.GONE);

					} else {
						btnChooseBg.setVisibility(View.GONE);
						btnChangeBg.setVisibility(View.VISIBLE);

					}
				}

			} else {
				if (!Utils.isLandScapePhotoSet) {
					btnChooseBg.setVisibility(View.VISIBLE);
					btnChangeBg.setVisibility(View.GONE);
				} else {
					if (Utils.islandscapebgcolorchange) {
						btnChooseBg.setVisibility(View.VISIBLE);
						btnChangeBg.setVisibility(View.GONE);

					} else {
						btnChooseBg.setVisibility(View.GONE);
						btnChangeBg.setVisibility(View.VISIBLE);

					}
				}

			}


			// Repaints the keys at once, without the 2000 ms delay the other actions use.
			applyFontStyleAndColor();
			setKeyBackgroundNull();
			setKeyBackground();
			enableButton();
			pd.dismiss();
			super.onPostExecute(result);
		}
	}

	/**
	 * Clears the colour flag for the orientation being edited, saves it, and then starts clearTask
	 * to restore that orientation's theme image. The flag is saved first so any later background
	 * load takes the photo path.
	 */
	View.OnClickListener onclickbtnClear = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!isLandscapeEditing) {

				Utils.ispotraitbgcolorchange = false;
				edit.putBoolean("ispotraitbgcolorchange", false);
			} else {
				Utils.islandscapebgcolorchange = false;
				edit.putBoolean("islandscapebgcolorchange", false);
			}

			if (Utils.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}




			if(Utils.isUpHoneycomb) {
			new clearTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,(Void[])null);
		 } else {
         new clearTask().execute((Void[])null);
         }



			// One of the two colour flags was set false just above, so this condition holds on
			// every click and unsetAlarm runs each time; clearTask has usually not cleared the
			// photo flag by this point.
			if(!Utils.isPhotoSet || !Utils.isLandScapePhotoSet || !Utils.ispotraitbgcolorchange || !Utils.islandscapebgcolorchange)
			{
				unsetAlarm();
			}


		}
	};

}
