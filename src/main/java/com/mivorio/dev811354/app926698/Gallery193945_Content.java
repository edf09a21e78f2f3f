/*
 * Shows a swipeable pager of photos bundled as assets, listed by the Gallery193945 resource
 * arrays, and lets the user share the current photo or set it as wallpaper. onCreate attaches a
 * PhotoPagerAdapter to the PhotoViewPager and can jump to an index passed in the launching intent.
 * The activity is also the page-change listener, keeping nearby fragments' captions in line with
 * the shared captionVisible flag, which is saved and restored across recreation. Sharing copies
 * the asset into private storage and hands it out through a FileProvider URI. Setting a wallpaper
 * first checks storage permission, then either copies the asset into the public Pictures folder
 * and offers an attach-data chooser through a MediaStore URI, or streams the asset straight into
 * WallpaperManager; a registered receiver shows a success toast for a pending direct set.
 */
package com.mivorio.dev811354.app926698;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery193945_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    //region Member Fields

    private static AdHelper adHelper = new AdHelper();

    /**
     * Built in onCreate and also read by the captions toggle, which walks its weak fragment map.
     */
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * Gates reading the "index_position" intent extra in onCreate.
     */
    private boolean restorePositionEnabled = true;
    /**
     * False when BuildFlags reports a restricted build; then the wallpaper menu and context items
     * are not shown and both wallpaper methods do nothing.
     */
    private boolean wallpaperSupported = !BuildFlags.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the activity's whole
     * lifetime.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct WallpaperManager set and cleared by the receiver or on
     * failure, so only a change started here produces the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption state shared by every page: new fragments get it in getItem, and the page-change
     * callbacks push it to existing ones.
     */
    private boolean captionVisible = captionsEnabled;
    /**
     * Holds request code 2 for the rationale dialog's callback; it must equal the case handled in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    /**
     * Fetched in onCreate and passed to every fragment created by the adapter.
     */
    private PhotoCache photoCache = null;

    @Override
    protected final boolean isAdsEnabled() {
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected final int getActivityTheme() {
        // Maps each of the two unpinned detail themes to its pinned counterpart; any other theme
        // is returned unchanged.
        int activityTheme = super.getActivityTheme();

        if (activityTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            activityTheme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (activityTheme == R.style.DetailOverrides_UnpinnedNoImage) {
            activityTheme = R.style.DetailOverrides_PinnedNoImage;
        }

        return activityTheme;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery193945_activity_title);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_main);
    }

    //endregion

    //region Lifecycle Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();

        // A saved state wins over the default; if the "CaptionState" key is missing it falls back
        // to true.
        if (savedInstanceState != null) {
            this.captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionVisible = captionsEnabled;
        }

        // Fetched before the adapter is attached because getItem hands this cache to each new
        // fragment.
        photoCache = PhotoCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px on a screen with density
        // 2.0.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(px);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        // An absent extra or -1 leaves the pager on page 0; passing false jumps straight to the
        // page without a scroll animation.
        if (restorePositionEnabled) {
            Bundle extras = getIntent().getExtras();

            int position = -1;

            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }

            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        // loadAds reloads this same banner in the CONTENT placement.
        AdBanner.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        AdBanner.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
    }

    //endregion

    //region Support Methods

    private Intent createShareIntent(int photoIndex) {

        // Returns null when sharing is off, the index has no photo, or any step of the copy fails;
        // callers treat null as nothing to share.
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String photoPath = getPhotoPath(photoIndex);

            if (photoPath != "") {
                // The extension is taken from the last dot, inclusive, and the copy is named by
                // the current time in milliseconds, so "p1.jpg" becomes a file like "12345.jpg";
                // every share writes a new file.
                String fileExtension = photoPath.substring(photoPath.lastIndexOf("."));
                String filename = System.currentTimeMillis() + fileExtension;

                // Assets have no file path another app could open, so the photo is copied into the
                // app's private files directory and exposed through FileProvider.
                File f = new File(getFilesDir(), filename);

                try {
                    InputStream is = this.getAssets().open(photoPath);
                    int size;
                    byte[] buffer = new byte[1024];
                    FileOutputStream fos = null;

                    try {
                        fos = new FileOutputStream(f);

                        // Copies 1 KB at a time until read returns 0 or -1.
                        while ((size = is.read(buffer, 0, 1024)) > 0) {
                            fos.write(buffer, 0, size);
                        }
                    } finally {
                        // Both streams are closed even if a write throws.
                        if (fos != null) fos.close();
                        is.close();
                    }
                    // FileProvider throws if no provider with this authority covers the files
                    // directory; the catch below turns that into a null result.
                    Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() +
                            ".provider", f);

                    // The read grant lets the receiving app open the content URI without any
                    // storage permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                } catch (Exception e) {
                    // Any failure, including the provider lookup, means no share intent, so no
                    // chooser is shown.
                    return null;
                }

                return shareIntent;
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using; a null intent passes
     * through as null.
     */
    private Intent createShareChooser(int photoIndex) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(photoIndex);

            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    private String getPhotoPath(int position) {
        // The array is read on each call; an out-of-range index or blank entry gives "", otherwise
        // the asset folder is prefixed, e.g. "p1.jpg" becomes "Gallery193945/gallery_0/p1.jpg".
        String[] photoFiles = getResources().getStringArray(R.array.Gallery193945_photo_files);

        if (position < 0 || position >= photoFiles.length || "".equals(photoFiles[position])) {
            return "";
        }

        return "Gallery193945/gallery_0/" + photoFiles[position];
    }

    private void setFragmentCaptions(int position, boolean isVisible, boolean animate) {
        // The bounds check lets callers pass position + 1 on the last page; it is then ignored.
        if (position >= 0 && position < adapter.getCount()) {
            // instantiateItem returns the fragment already held for this position or creates one
            // through getItem, and records it in the adapter's weak map.
            PhotoViewerFragment photoFragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);

            if (photoFragment != null) {
                photoFragment.setCaptionVisible(isVisible, animate);
            }
        }
    }

    //endregion

    //region Page Change Listener

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Brings page position and page position + 1 to the current caption state without
        // animation; a nonexistent position + 1 is ignored.
        setFragmentCaptions(position, captionVisible, false);
        setFragmentCaptions(position + 1, captionVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Only the newly selected page is refreshed here; neighbours were handled while scrolling.
        setFragmentCaptions(position, captionVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    //endregion

    //region OptionsMenu Code

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Features turned off are removed from the inflated menu rather than hidden.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code, always shown in the action bar with its icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);

            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;

            case R.id.share:
                // Shares the page showing now; a null chooser means the copy failed and nothing is
                // launched.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());

                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;

            case R.id.captions:
                // The current page animates its caption change; the loop below switches every
                // other live fragment without animation.
                captionVisible = !captionVisible;

                int pageIndex = pager.getCurrentItem();

                setFragmentCaptions(pageIndex, captionVisible, true);

                // Only update fragments that are already alive
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment fragment = null;
                    // Entries are keyed by position; a missing entry or a cleared or collected
                    // reference gives null, and such pages get the new state from getItem or the
                    // page-change callbacks later.
                    WeakReference<Fragment> reference = adapter.fragments.get(i);

                    if (reference != null) {
                        fragment = reference.get();
                    }

                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;

                    if (i != pageIndex && photoFragment != null) {
                        photoFragment.setCaptionVisible(captionVisible, false);
                    }
                }

                return true;

        }
    }

    //endregion

    //region Wallpaper Code

    private void setWallpaperWithPermission() {
        // Without write permission this asks for it, after a rationale when the system suggests
        // one, and returns; the wallpaper is then set from onRequestPermissionsResult once
        // granted.
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The same listener serves OK and Cancel, so only the positive button
                        // triggers the request; Cancel just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery193945_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
            return;
        }

        setAsWallpaper(pager.getCurrentItem());
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClick) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClick)
                .setNegativeButton(android.R.string.cancel, onClick)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array, as from a cancelled request, sets nothing; when granted,
                // the page current at that moment is used.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED arrives for any wallpaper change, so the pending flag
            // limits the toast to a set started by this activity.
            if (Gallery193945_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery193945_Content.this.wallpaperPending = false;
            }
        }
    }

    private void setAsWallpaper(int position) {
        if (wallpaperSupported) {
            // On Gingerbread or newer, or when LegacyWallpaperHelper prefers it, the intent path
            // is used; otherwise the asset is streamed directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || LegacyWallpaperHelper.prefersIntent()) {
                setAsWallpaperViaIntent(position);
            } else {
                String photoPath = getPhotoPath(position);

                if (photoPath != "") {
                    try {
                        // Set before setStream so the change broadcast finds it true; cleared
                        // again with a failure toast if opening or setting throws.
                        wallpaperPending = true;

                        InputStream is = this.getResources().getAssets().open(photoPath);

                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                        try {
                            wallpaperManager.setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void setAsWallpaperViaIntent(int position) {
        if (wallpaperSupported) {
            String photoPath = getPhotoPath(position);

            if (photoPath != "") {
                // Inside this branch wallpaperSupported is true, so the copy is named "wallpaper";
                // if the copy failed the file was deleted, and getMediaStoreUri returns null when
                // no row matches and no file exists, which skips the chooser.
                Uri photoUri = copyPhotoToPictures(position, wallpaperSupported);
                Uri mediaUri = getMediaStoreUri(this, new File(photoUri.getPath()));

                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                    // The type is given both as the data type and as a "mimeType" extra, with read
                    // and write grants so the chosen app can open the MediaStore URI.
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException anfex) {
                        // When nothing can handle the chooser, the legacy fallback screen is
                        // opened if there is one; otherwise the asset is streamed into
                        // WallpaperManager as in setAsWallpaper.
                        if (LegacyWallpaperHelper.hasFallback()) {
                            LegacyWallpaperHelper.openFallback(this);
                        } else {
                            try {
                                // Set wallpaper without Intent.
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;

                                        InputStream is = this.getResources().getAssets().open(photoPath);

                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                                        try {
                                            wallpaperManager.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (IOException ex) {
                                        wallpaperPending = false;

                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npex) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path and builds its URI
     * from the id, e.g. id 42 gives EXTERNAL_CONTENT_URI followed by "/42". With no row it inserts
     * one if the file exists, and otherwise returns null.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        Uri uri = null;
        String filePath = file.getAbsolutePath();

        Cursor cursor = context
                .getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{filePath},
                        null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    private static String uniqueFileUri(String dir, String filename, String ext) {
        String uniqueName = filename + ext;

        File f = new File(dir, uniqueName);

        int counter = 0;

        while (f.exists()) {
            counter++;

            uniqueName = filename + counter + ext;

            f = new File(dir, uniqueName);
        }

        return "file://" + dir + File.separator + uniqueName;
    }

    /**
     * Copies in 8 KB buffered chunks; errors are logged and rethrown so the caller can delete the
     * partial file and report the failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192]; // How much data is read from the file on each loop.

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            int size;

            while ((size = in.read(buffer)) != -1) {
                out.write(buffer, 0, size);
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            throw ioex;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the asset into a "Yellow Wallpaper" folder under the public Pictures directory and
     * returns that file's URI; for a wallpaper, "p1.jpg" becomes "wallpaper.jpg" or the next free
     * numbered name. Returns null only when the position has no photo.
     */
    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {
        Uri fileUri = null;
        String photoPath = getPhotoPath(position);

        if (photoPath != "") {
            // Parsed as a URI only to take its last path segment as the file name.
            Uri assetUri = Uri.parse(photoPath);

            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                String fileExtension = filename.substring(filename.lastIndexOf("."));

                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        fileExtension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        fileExtension = ".jpg";
                    }
                }

                File destFolder;

                // Froyo and later use the platform's public Pictures directory; older versions
                // build the same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Yellow Wallpaper");
                } else {
                    destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Yellow Wallpaper");
                }

                // The folder is created on first use.
                if (!destFolder.exists()) {
                    destFolder.mkdirs();
                }

                String fileUriStr = destFolder.getAbsolutePath();

                if (fileUriStr != null) {
                    // A fresh name keeps earlier copies from being overwritten.
                    fileUriStr = uniqueFileUri(fileUriStr, filename, fileExtension);
                }

                if (fileUriStr != null) {
                    fileUri = Uri.parse(fileUriStr);

                    File destinationFile = null;

                    if (fileUri != null) {
                        destinationFile = new File(fileUri.getPath());
                    }

                    if (destinationFile != null) {
                        try {
                            // openFd works only for assets stored uncompressed in the APK; a
                            // compressed one throws, and a failed copy is removed and reported.
                            AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);

                            Gallery193945_Content.copyAssetToFile(afd, destinationFile);

                            // The scanner broadcast gets the new file indexed; getMediaStoreUri
                            // also inserts a row itself if the scan has not finished yet.
                            Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScannerIntent.setData(fileUri);

                            sendBroadcast(mediaScannerIntent);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            destinationFile.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        // After a failed copy this still returns the planned URI, though the file behind it was
        // deleted.
        return fileUri;
    }

    //endregion

    //region Context Menu Code

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Items are told apart by group id, 1 for wallpaper and 3 for share, since every item id
        // is 0.
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pageIndex = pager.getCurrentItem();

        if (pageIndex != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        setWallpaperWithPermission();
                    }
                    return true;

                case 2:
                    return true;

                case 3:
                    if (shareEnabled) {
                        // Shares the visible page; a null chooser means nothing is launched.
                        Intent intent = createShareChooser(pageIndex);

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }

    //endregion

    //region Save/Restore Code
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Read back under the same key and default in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same key and fallback as onCreate, so a missing value means captions shown.
            this.captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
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
    //endregion

    //region FragmentPager Inner Classes

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each position to the fragment last instantiated there; weak references keep the map
         * from holding fragments the pager has let go.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo file array, read again on each call.
            return getResources().getStringArray(R.array.Gallery193945_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Builds a page from the file, title and caption at the same index, so the title and
            // caption arrays must be at least as long as the file array. The current
            // captionVisible is passed so a newly created page starts in the current state.
            Resources res = getResources();

            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery193945_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery193945_photo_titles);
                String[] photoDescriptions = res.getStringArray(R.array.Gallery193945_photo_captions);

                if (photoFiles != null && photoTitles != null && photoDescriptions != null) {
                    return PhotoViewerFragment.newInstance("Gallery193945/gallery_0/" + photoFiles[position],
                            photoTitles[position],
                            photoDescriptions[position],
                            captionVisible,
                            photoCache);
                }
            }

            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The reference is cleared rather than removed, so the captions loop sees null for
            // this position.
            WeakReference<Fragment> fragment = fragments.get(position);

            if (fragment != null) {
                fragment.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Every item is cast to PhotoViewerFragment; a newer fragment for the same position
            // replaces the earlier reference.
            Object fragment = super.instantiateItem(container, position);

            if (fragment != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;

                WeakReference<Fragment> prevFragment = fragments.get(position);

                if (prevFragment != null) {
                    prevFragment.clear();
                }

                fragments.put(position, new WeakReference<Fragment>(photoFragment));
            }

            return fragment;
        }
    }

    //endregion
}
