/*
 * Shows a grid of photo thumbnails read from bundled assets, and lets the user open a photo, set
 * it as wallpaper or share it. onCreate sizes the square cells from the display, picks a layout
 * manager and attaches PhotoAdapter, which builds one view holder per entry of a string-array
 * resource and loads each thumbnail through PhotoCache. A long press builds a context menu whose
 * item id carries the adapter position and whose group id picks the action, and
 * onContextItemSelected routes it. The wallpaper route may first request storage permission,
 * keeping the position in a field until the result arrives. It then either copies the asset into
 * the public Pictures folder and hands a MediaStore URI to an ATTACH_DATA chooser, or streams the
 * asset straight to WallpaperManager. The wallpaperPending flag is shared between the code that
 * sets the wallpaper and a registered receiver, which shows a success toast on the next
 * wallpaper-changed broadcast.
 */
package com.mivorio.dev811354.app926698;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery193945 extends MivorioActivity implements OnPhotoClickListener {

    /**
     * Evaluated once when the class loads, and false when BuildFlags.isRestricted() returns true.
     * The nested static view holder also reads it to decide whether to register a context menu and
     * add the wallpaper item.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isRestricted();
    /**
     * Read by the view holder and by onContextItemSelected and getShareIntent, so the share item
     * and its action appear or disappear together.
     */
    private static boolean shareEnabled = true;
    
	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery193945_activity_title);
	}
	
	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}
	
	@Override
	protected final boolean isToolbarEnabled() {
		return false;
	}
	
    /**
     * Static, so every instance of this activity asks the same helper whether ads are enabled.
     */
    private static MivorioActivity.AdHelper sharedHelper = new MivorioActivity.AdHelper();

	@Override
	protected final boolean isAdsEnabled() {
        return sharedHelper.isEnabled(this, "none");
	}
	
	@Override
	public final void loadAds() {
		super.loadAds();

        AdBanner.loadBanner(
            this, 
            (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
    }

  	@Override
    protected final void initLayout() {
  		setContentView(R.layout.photo_index_main);
  	}
  	
  	
	/**
	 * Holds the request code for the rationale dialog's OK listener, which runs after
	 * onContextItemSelected has returned and then passes this code to requestPermissions.
	 */
	int pendingRequestCode;
	/**
	 * Adapter position of the photo chosen for wallpaper, kept across the asynchronous permission
	 * request so onRequestPermissionsResult can act on the same photo.
	 */
	private int selectedPosition;
	/**
	 * -1 means the id has not been read yet, so onCreate loads it from AppConfig at most once per
	 * instance.
	 */
	int configId = -1;
	
	
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the whole activity lifetime and unregistered in onDestroy. The receiver
		// only toasts when wallpaperPending was set by this activity.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		if (configId == -1) configId = AppConfig.getConfigId(this);
		
		setupActivity();
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Must run before initLayoutManager and the adapter, because spanCount and itemWidth
			// stay 0 until it does. A GridLayoutManager rejects a span count below 1.
			initGridMetrics();
			recyclerView.setHasFixedSize(true);
			initLayoutManager();
			adapter = new PhotoAdapter(this, itemWidth, this);
			// Spacing is added only in grid mode. In list mode the cells sit without this
			// decoration.
			if (layoutMode == LAYOUT_GRID) {
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}
		
		AdBanner.loadBanner(
			this, 
			(LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onBackPressed() {
 	   super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored by onCreateContextMenu, and the group id
		// selects the action. Group 1 is wallpaper, group 3 is share and group 2 does nothing. Any
		// other group, or an id equal to NO_POSITION, goes to the superclass.
		boolean result = true;
		final int MENU_ITEM_INDEX_WALLPAPER = 1;
		final int MENU_ITEM_INDEX_SHARE = 3;
		int itemId = item.getItemId();
		int groupId = item.getGroupId();
		
		if (itemId != RecyclerView.NO_POSITION) {
			switch (groupId) {
				default:
					result = super.onContextItemSelected(item);
					break;
				case MENU_ITEM_INDEX_WALLPAPER:
					if (wallpaperEnabled) {
						// Both fields are stored before any permission branch, because the
						// permission result arrives later through onRequestPermissionsResult.
						pendingRequestCode = PERMISSIONS_REQUEST_CODE_WALLPAPER;
						selectedPosition = itemId;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// When Android advises showing a rationale, a dialog explains the
							// request first. Only the OK button starts it, so Cancel dismisses the
							// dialog and nothing further happens.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(
													Gallery193945.this, 
													new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
													pendingRequestCode);
										}
								}};
								android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
								dialog
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create()
									.show();
							} else {
								ActivityCompat.requestPermissions(
										this, 
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
										PERMISSIONS_REQUEST_CODE_WALLPAPER);
							}
						} else {
							// With permission already granted, the wallpaper is set at once for
							// the stored position.
							setWallpaper(selectedPosition);
						}
					}
					break;
				case 2:
					// handled without any action
					break;
				case MENU_ITEM_INDEX_SHARE:
					if (shareEnabled) {
						// getShareIntent returns null when the photo path is empty, in which case
						// nothing is started.
						Intent intent = getShareIntent(itemId);
						if (intent != null) {
							startActivity(intent);
						}
					}
					break;
			}
		}
		else
			result = super.onContextItemSelected(item);
		
		return result;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSIONS_REQUEST_CODE_WALLPAPER:
				// Only the first result is checked, since exactly one permission is requested
				// under this code. A denial or an empty result (a cancelled request) does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					setWallpaper(selectedPosition);
				break;
				default:
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	
	
	private int itemWidth = 0;
    private int spanCount = 0;
    // Sizes the square thumbnails so that a whole number of columns fills the display width.
    protected void initGridMetrics() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		final int divider = 3;
		// Takes a third of the shorter side, derives the column count, rounds it up when it leaves
		// a remainder, then widens or narrows cells so the columns fill the width exactly. For
		// 1080x1920: min(360, 640) = 360, 1080/360 = 3 with no remainder, so cells are 360. For
		// 1000x1600: min(333, 533) = 333, 1000/333 = 3 but 3 < 3.003, so 4 columns of 1000/4 =
		// 250.
		itemWidth = Math.min(display.getWidth() / divider, display.getHeight() / divider);
        spanCount = display.getWidth() / itemWidth;
    	if (spanCount < (display.getWidth() / (double) itemWidth)) spanCount++;
    	itemWidth = display.getWidth() / spanCount;
    }
    

	/**
	 * Adapter over the names in photoListResId. Every cell is a square of thumbnailSize pixels,
	 * and clicks are forwarded to the listener given at construction.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

		private final LayoutInflater inflater;
		private PhotoCache imageLoader = null;
	    private OnPhotoClickListener clickListener;
	    
		@Override
		public final void onBindViewHolder(PhotoViewHolder viewHolder, int position) {
            if (viewHolder != null && viewHolder.thumbnail != null) {
                    // Thumbnail assets live under this folder, indexed by the same position as the
                    // index-name array.
                    String fileName = "Gallery193945/gallery_0/" + photoFiles[position];
                    ThumbnailTask thumbnailTask = new ThumbnailTask(viewHolder.thumbnail, fileName);
                    // The view is tagged with its asset path before loading. When the cache
                    // returns a drawable at once, the image is set and the tag cleared. A null
                    // result leaves the tag set and the loading to the ThumbnailTask handed to
                    // load.
                    viewHolder.thumbnail.setTag(fileName);
                    BitmapDrawable drawable = imageLoader.load(fileName, thumbnailTask);
                    if (drawable != null) {
                        viewHolder.thumbnail.setImageDrawable(drawable);
                        viewHolder.thumbnail.setTag(null);
                    }
            }
		}

        public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener onPhotoClickListener) {
			inflater = LayoutInflater.from(context);
            imageLoader = PhotoCache.getInstance(context);
            resources = context.getResources();
            // The name list is read once here. getItemCount returns its length, so the grid size
            // is fixed by the resource.
            photoFiles = resources.getStringArray(photoListResId);
            this.thumbnailSize = thumbnailSize;
            clickListener = onPhotoClickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}
		
	
	
		
		
		
		int photoListResId = R.array.Gallery193945_photo_index_files;
		String[] photoFiles;
		Resources resources;
		private int thumbnailSize;
		
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        	
            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            public PhotoViewHolder(View view, int thumbnailSize, OnPhotoClickListener onPhotoClickListener) {
            	super(view);
                clickListener = onPhotoClickListener;
                view.setOnClickListener(this);
                // The context-menu listener is registered only when at least one of its two
                // actions is enabled, so a long press on a cell with neither action shows no menu.
                if (wallpaperEnabled || shareEnabled)
                	view.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            }

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					int position = getAdapterPosition();
					clickListener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				 int position = getAdapterPosition();
				 contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				 // group 1: set as wallpaper, group 3: share
				 if (wallpaperEnabled)
					 contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				 if (shareEnabled)
					 contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
			}
        }

	}
	
	/**
	 * Identifies the storage permission request made for wallpaper in onRequestPermissionsResult.
	 */
	private static final int PERMISSIONS_REQUEST_CODE_WALLPAPER = 2;


	
	/**
	 * Reads a different array, Gallery193945_photo_files, indexed by the same adapter position. An
	 * empty entry yields the literal "" itself, which is what callers compare against with !=. A
	 * position outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int position) {
		String path = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery193945_photo_files);
		if (!"".equals(photoFiles[position]))
			path = "Gallery193945/gallery_0/" + photoFiles[position];
		return path;
	}
	
	private static final int LAYOUT_GRID = 1;
	private static final int LAYOUT_LIST = 0;
	private int layoutMode = LAYOUT_GRID;
	
	private void initLayoutManager() {
		// layoutMode starts as LAYOUT_GRID. Any unknown value falls back to a vertical list, like
		// LAYOUT_LIST.
		switch (layoutMode) {
			case LAYOUT_LIST:
				layoutManager = new LinearLayoutManager(this);
				break;
			case LAYOUT_GRID:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
		}
		recyclerView.setLayoutManager(layoutManager);
	}

	// Appends a counter to the name until no file with that name exists in the directory.
	private static String uniqueFileName(String directory, String name, String extension) {
		String fileName = name + extension;
		File file = new File(directory, fileName);
		int counter = 0;
		while (file.exists()) {
			counter++;
			fileName = name + counter + extension;
			file = new File(directory, fileName);
		}
		
		return "file://" + directory + File.separator + fileName;
	}
	
	private static Uri findMediaUri(Context context, File imageFile) {
        // Looks up the MediaStore row whose DATA column equals the absolute path. If the row is
        // found, it returns the content URI built from its id, for example
        // EXTERNAL_CONTENT_URI/42. Otherwise it inserts a row for an existing file, or returns
        // null when the file is missing.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
        		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                new String[] { MediaStore.Images.Media._ID }, 
                MediaStore.Images.Media.DATA + "=? ", 
                new String[] { filePath }, 
                null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
	}
	
	
	@SuppressWarnings("deprecation")
	private void setWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || LegacyWallpaperHelper.prefersIntent()) {
				setAsPicture(position);
			} else {
				String fileName = getPhotoPath(position);
				if (fileName != "") {
					try {
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(fileName);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(inputStream);
						} finally {
							inputStream.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	private void setAsPicture(int position) {
		if (wallpaperEnabled) {
			String fileName = getPhotoPath(position);
			if (fileName != "") {
				Uri savedUri = saveToPictures(position, wallpaperEnabled);
				Uri imageUri = findMediaUri(this, new File(savedUri.getPath()));
				if (imageUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The URI flags let the app picked from the chooser open the content URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chooser start in its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						if (LegacyWallpaperHelper.hasFallback()) {
							LegacyWallpaperHelper.openFallback(this);
						} else {
							// no app can take the image, so set the wallpaper directly
							try {
								if (fileName != "") {
									try {
										wallpaperPending = true;
										InputStream inputStream = getResources().getAssets().open(fileName);
										try {
											WallpaperManager.getInstance(this).setStream(inputStream);
										} finally {
											inputStream.close();
										}
									} catch (IOException e1) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e1) {
							}
						}
					}
				}
			}
		}
	}
	
	private Uri saveToPictures(int position, boolean forWallpaper) {
		File destFile = null;
		Uri fileUri = null;
		
		String location = getPhotoPath(position);
		if (location != "") {
			Uri uri = Uri.parse(location);
			if (uri != null) {
				String name = uri.getLastPathSegment();
				// The extension runs from the last dot, so the asset name needs a dot. Without
				// one, substring(-1) throws.
				String extension = name.substring(name.lastIndexOf("."));
				if (forWallpaper) {
					if (name != null && !"".equals(name)) {
						extension = name.substring(name.lastIndexOf("."));
						name = "wallpaper";
					} else {
						name = "wallpaper";
						extension = ".jpg";
					}
                } else {
    				if (name == null || "".equals(name)) {
    					name = "image";
    					extension = ".jpg";
    				}
                }
				File path;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Yellow Wallpaper");
				else
					path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Yellow Wallpaper");
				// Creates the Pictures subfolder and any missing parents on first use.
				if (!path.exists()) path.mkdirs();
				String directory = path.getAbsolutePath();
				String filePath = null;
				if (directory != null) {
					filePath = uniqueFileName(directory, name, extension);
				}
				if (filePath != null) {
					fileUri = Uri.parse(filePath);
					if (fileUri != null) {
						destFile = new File(fileUri.getPath());
					}
				}
			}
			if (destFile != null) {
				try {
					// openFd works only for assets stored uncompressed in the package. A
					// compressed asset throws an IOException, which lands in the catch below with
					// the copy failures.
					copyAssetToFile(getResources().getAssets().openFd(location), destFile);
					// Asks the media scanner to index the new file so gallery apps can see it.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
					sendBroadcast(intent);
				} catch (IOException e) {
					e.printStackTrace();
					// A failed copy removes the partly written target and shows the failure toast.
					destFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		return fileUri;
	}
	
	/**
	 * Copies the asset in 8192-byte chunks until read returns -1. Both streams are closed in
	 * finally, and any IOException is logged and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
	    InputStream inputStream = null;
	    OutputStream outputStream = null;
	
	    try {
	        byte[] buffer = new byte[8192];
	        inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
	        outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
	
	        int read;
	        while ((read = inputStream.read(buffer)) != -1) {
	            outputStream.write(buffer, 0, read);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	        throw e;
	    } finally {
	        try {
	            if (inputStream != null) {
	                inputStream.close();
	            }
	            if (outputStream != null) {
	                outputStream.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	            throw e;
	        }
	    }
	}

	
	private Intent getShareIntent(int position) {
		// The MIME type is always image/jpeg, whatever the asset's extension.
		final String SHARE_TYPE = "image/jpeg";
		Intent shareIntent = null;
		
		if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType(SHARE_TYPE);

			String location = getPhotoPath(position);
			if (location != "") {
				// Points at this app's FileAssetProvider authority followed by the asset path. The
				// shared stream is then served from the package's assets rather than from a copied
				// file.
				Uri imageUri = Uri.parse("content://com.mivorio.dev811354.app926698.provider.FileAssetProvider/" + location);
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			} else {
				shareIntent = null;
			}
		}
		return shareIntent;
	}
    
    
    
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Raised just before the wallpaper is set and lowered by the receiver or on failure. This
     * makes only the activity's own changes produce the success toast.
     */
    private boolean wallpaperPending = false;
    
    final class WallpaperReceiver extends BroadcastReceiver {
    	
    	@Override
        public final void onReceive(Context context, Intent intent) {
    		// Clearing the flag after one toast keeps later wallpaper changes made by other apps
    		// silent.
    		if (wallpaperPending) {
    			Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
    			wallpaperPending = false;
    		}
    	}
    }


	@Override
	public final void onPhotoClick(int position) {
		Class<?> c = null;
 		try {
 			// The detail activity is looked up by name at runtime. If the class cannot be found,
 			// the tap does nothing.
 			c = Class.forName("com.mivorio.dev811354.app926698.Gallery193945_Content");
 			Intent intent = new Intent(this, c);
 			// CLEAR_TOP returns to an existing instance of the detail activity, clearing
 			// activities above it, and the tapped position travels in the "index_position" extra.
 			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 			intent.putExtra("index_position", position);
 			Navigator.navigate(this, intent);
 		} catch (ClassNotFoundException e) {
 		}
	}
}
