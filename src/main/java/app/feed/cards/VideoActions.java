/*
 * Runs the download, share, delete, fullscreen and owner controls of a video card. Each video's
 * download state is kept in the int pref "VS_" + video id: 0 offers download, 2 shows the progress
 * bar, 1 offers share and delete. bind wires the listeners and calls updateButtons to match the
 * pref. A download click enqueues the file with the system DownloadManager into public Downloads
 * and starts a thread that polls it, writes the pref and posts updates through
 * MainActivity.currentActivity. Share and delete reach the same file through fileInside, and the
 * actions keep NodesCache lists in step using a copy of the item.
 */
package app.feed.cards;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

import app.feed.model.NodesItem;
import app.feed.view.NodesCache;
import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

public class VideoActions {
    /**
     * fullscreenButton is null when the inflated layout has no view with that id, which bind
     * checks; the other views are used without a check.
     */
    public ImageView fullscreenButton, downloadButton;
    public ImageView shareButton, deleteButton;
    public ImageView ownerThumb;
    public TextView ownerName;
    public ProgressBar progressBar;

    public VideoActions(View itemView) {
        fullscreenButton = itemView.findViewById(R.id.fullscreen);
        downloadButton = itemView.findViewById(R.id.download);
        progressBar = itemView.findViewById(R.id.progressBar);
        shareButton = itemView.findViewById(R.id.share);
        deleteButton = itemView.findViewById(R.id.deletar);
        ownerThumb = itemView.findViewById(R.id.ownerThumb);
        ownerName = itemView.findViewById(R.id.ownerName);
        // The spinner's indeterminate drawable is tinted green by multiplying its colours.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Maps the VS_ pref to the buttons. Example: 0 shows download, hides delete and the bar, and
     * leaves share INVISIBLE so it keeps its space; 1 shows delete and share; 2 hides download and
     * delete and shows the bar. Any other value returns without changing a view.
     */
    public void updateButtons(NodesItem item) {
        Log.e("K", item.getVideo().getVideoId());
        String key = "VS_" + item.getVideo().getVideoId();
        int valor = MainActivity.prefs.sharedPreferences.getInt(key, 0);
        if (valor == 1) {
            deleteButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            if (valor == 2) {
                deleteButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Returning here keeps the progress bar shown; only states 0 and 1 reach the GONE
                // below.
                return;
            } else if (valor == 0) {
                deleteButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.INVISIBLE);
            } else {
                return;
            }
        }
        progressBar.setVisibility(View.GONE);
    }

    public void bind(NodesItem item, NodesCache cache, Context context) {
        Log.e("K", item.toString());

        // The same key that the download thread and the delete listener write, so all of them
        // agree on one video's state.
        String key = "VS_" + item.getVideo().getVideoId();

        updateButtons(item);

        Glide.with(context).load(item.getOwner().getThumbSmall()).into(ownerThumb);
        ownerName.setText(item.getOwner().getTextOneLine());

        // The cache lists receive this fresh copy, typed Video with one column and sharing the
        // item's video and owner objects, so the bound item's own type is never changed. It is
        // made once per bind and captured by every listener, so the same object is added and later
        // removed.
        final NodesItem entry = new NodesItem();
        entry.setType("Video");
        entry.setColumns(1);
        entry.setVideo(item.getVideo());
        entry.setOwner(item.getOwner());

        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoId", item.getVideo().getVideoId());
                    bundle.putString("videoSource", item.getVideo().getVideoSource());
                    bundle.putString("ownerId", item.getOwner().getOwnerId());
                    bundle.putString("ownerTitle", item.getOwner().getTextOneLine());

                    // A fullscreen tap records the copy in VISUALIZADOS before handing the bundle
                    // and the videoPage id to the ad manager.
                    cache.addToList("VISUALIZADOS", entry);
                    MainActivity.adManager.showAd(R.id.videoPage, bundle, view);
                }
            });
        }

        ownerThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("ownerId", item.getOwner().getOwnerId());
                bundle.putString("ownerTitle", item.getOwner().getTextOneLine());
                // An owner tap passes only the owner id and title, with the videosList
                // destination.
                MainActivity.adManager.showAd(R.id.videosList, bundle, view);
            }
        });

        // The listener is given this instance so the download thread can refresh these same
        // buttons.
        downloadButton.setOnClickListener(new DownloadClickListener(this, context, key, item, cache, entry));

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fileInside yields null when the filename is null or resolves outside Downloads;
                // the tap then does nothing, and neither the cache nor analytics change.
                File fileRef = fileInside(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), item.getVideo().getFilename());
                if (fileRef == null) {
                    return;
                }
                // Sharing moves the copy from PENDENTES to POSTADOS.
                cache.removeFromList("PENDENTES", entry);
                cache.addToList("POSTADOS", entry);

                Bundle bundle = new Bundle();
                bundle.putString("item_id", item.getVideo().getVideoId());
                bundle.putString("ACTION", "SHARE");
                bundle.putString("content_type", "VIDEO");
                MainActivity.analytics.logEvent("share", bundle);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                // FileProvider builds the content URI with the package name as authority, so a
                // provider must be registered under that same authority.
                Log.e("FILE", String.valueOf(fileRef));
                // Here we are setting the actual content, the downloaded video
                shareIntent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(MainActivity.currentActivity,
                                MainActivity.packageName,
                                fileRef));
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Mais em https://play.google.com/store/apps/details?id=" + MainActivity.packageName);
                shareIntent.putExtra(Intent.EXTRA_TITLE, "Mais em https://play.google.com/store/apps/details?id=" + MainActivity.packageName);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Mais em https://play.google.com/store/apps/details?id=" + MainActivity.packageName);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Temporary permission for receiving app to read this file
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); // Temporary permission for receiving app to write this file

                // The chooser is started from MainActivity.currentActivity, not from the context
                // passed to bind.
                MainActivity.currentActivity.startActivity(Intent.createChooser(shareIntent, "Compartilhe com"));
            }


        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same filename lookup as share; a null result skips deleting the file,
                // but the state is still reset.
                String filename = item.getVideo().getFilename();
                // The file is looked up in public Downloads, where the download request saved it.
                File filesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File file = fileInside(filesDir, filename);
                if (file != null) {
                    file.delete();
                }

                Bundle bundle = new Bundle();
                bundle.putString("item_id", item.getVideo().getVideoId());
                bundle.putString("ACTION", "DELETE");
                bundle.putString("content_type", "VIDEO");
                MainActivity.analytics.logEvent("DOWNLOAD", bundle);

                // Writing 0 before updateButtons makes the card offer the download again; the copy
                // then leaves DOWNLOADS.
                MainActivity.prefs.setValue(key, 0);
                updateButtons(item);
                cache.removeFromList("DOWNLOADS", entry);
            }
        });
    }

    /**
     * Holds everything a download click and its polling thread use, so the thread reads the key,
     * item and buttons through it.
     */
    private class DownloadClickListener implements View.OnClickListener {
        private final VideoActions videoActions;
        private final Context context;
        private final String key;
        private final NodesItem item;
        private final NodesCache cache;
        private final NodesItem entry;

        public DownloadClickListener(VideoActions videoActions, Context context, String key, NodesItem item, NodesCache cache, NodesItem entry) {
            this.videoActions = videoActions;
            this.context = context;
            this.key = key;
            this.item = item;
            this.cache = cache;
            this.entry = entry;
        }

        @Override
        public void onClick(View view) {
            // If write permission is missing, the request is only started and nothing else
            // happens; the user must tap again once it is granted.
            if (videoActions.requestStoragePermission(context)) {
                // The filename is checked against Downloads before anything else, so a name that
                // escapes the folder stops the download here.
                if (fileInside(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), item.getVideo().getFilename()) == null) {
                    return;
                }
                // The counter grows on every download that passes the checks, whether or not an
                // interstitial is loaded; the ad shows only on counts 1, 12, 24, 48, 96 and 100.
                // Example: the third download leaves the count at 3 and shows nothing.
                MainActivity.adManager.showCount++;
                if (MainActivity.adManager.interstitial.isLoaded()) {
                    int count = MainActivity.adManager.showCount;
                    if (count == 1 || count == 12 || count == 24 || count == 48 || count == 96 || count == 100) {
                        MainActivity.adManager.interstitial.show();
                    }
                }

                // State 2 is written first, so updateButtons swaps the buttons for the progress
                // bar before the download exists.
                MainActivity.prefs.setValue(key, 2);
                videoActions.updateButtons(item);
                // The copy joins DOWNLOADS and PENDENTES; delete later removes it from DOWNLOADS,
                // and share removes it from PENDENTES.
                cache.addToList("DOWNLOADS", entry);
                cache.addToList("PENDENTES", entry);

                // ANALYTICS {
                Bundle bundle = new Bundle();
                bundle.putString("item_id", item.getVideo().getVideoId());
                bundle.putString("ACTION", "DOWNLOAD");
                bundle.putString("content_type", "VIDEO");
                MainActivity.analytics.logEvent("DOWNLOAD", bundle);
                // }

                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(item.getVideo().getVideoSource())
                );

                request.setTitle(item.getVideo().getTextOneLine());
                request.setDescription(item.getVideo().getTextTwoLine());

                // SALVA DIRETO NO MEDIA STORE {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, item.getVideo().getFilename());
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // }

                // ENQUEUE EM DOWNLOAD MANAGER {
                request.setVisibleInDownloadsUi(true);
                // The returned id is the only handle the poller uses to find this download.
                long ref = downloadManager.enqueue(request);
                // }

                Thread dmThread = new Thread(new DownloadProgressPoller(this, ref, downloadManager));
                // Polling runs on its own thread because the loop blocks until the download ends;
                // UI work goes back through runOnUiThread.
                dmThread.start();
            }
        }

        /**
         * Queries the download row by id in a loop until its status is STATUS_SUCCESSFUL or
         * STATUS_FAILED, or the row is gone because the download was cancelled or removed.
         */
        private class DownloadProgressPoller implements Runnable {
            private final DownloadClickListener clickListener;
            private final long ref;
            private final DownloadManager downloadManager;

            public DownloadProgressPoller(DownloadClickListener clickListener, long ref, DownloadManager downloadManager) {
                this.clickListener = clickListener;
                this.ref = ref;
                this.downloadManager = downloadManager;
            }

            @Override
            public void run() {
                // Each pass runs a fresh query by id and closes its cursor; the loop ends on
                // success, on failure or when the row is missing.
                boolean downloading = true;
                while (downloading) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(ref);
                    Cursor cursor = downloadManager.query(query);
                    // Filtering by id leaves a single row, which is read from the first position.
                    // No row is left once the download is cancelled or removed: the card offers
                    // the download again.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        // The pref is written on this thread before the UI update is posted, so
                        // updateButtons reads the final state.
                        MainActivity.prefs.setValue(clickListener.key, 0);
                        MainActivity.currentActivity.runOnUiThread(new DownloadDoneRunnable(this));
                        return;
                    }
                    int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                    // Success sets state 1, so the posted update shows share and delete.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        MainActivity.prefs.setValue(clickListener.key, 1);

                        MainActivity.currentActivity.runOnUiThread(new DownloadDoneRunnable(this));
                        downloading = false;
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        // A failed download also ends polling, and the card offers it again.
                        MainActivity.prefs.setValue(clickListener.key, 0);
                        MainActivity.currentActivity.runOnUiThread(new DownloadDoneRunnable(this));
                        downloading = false;
                    } else {
                        // Progress is posted only once the download has a local URI and a known
                        // size (the total is -1 until the server reports it).
                        if (uriString != null && bytesTotal > 0) {
                            // Example: 500 of 1000 bytes gives 50000 / 1001 = 49, plus 10 is 59,
                            // shown as 60; a finished file of 1000 bytes gives 99 + 10 = 109,
                            // shown as 100.
                            int nprogress = (int) ((bytesDownloaded * 100l) / (bytesTotal + 1)) + 10;
                            // ATUALIZAR BOTOES
                            MainActivity.prefs.setValue(clickListener.key, 2);
                            MainActivity.currentActivity.runOnUiThread(new DownloadProgressRunnable(this, nprogress));
                        }
                    }
                    cursor.close();
                }
            }

            /**
             * Runs on the UI thread once polling ends. The pref is already 1 after success, so
             * updateButtons shows share and delete, or 0 after a failure, which shows download.
             */
            private class DownloadDoneRunnable implements Runnable {
                private final DownloadProgressPoller poller;

                public DownloadDoneRunnable(DownloadProgressPoller poller) {
                    this.poller = poller;
                }

                @Override
                public void run() {
                    poller.clickListener.videoActions.updateButtons(poller.clickListener.item);
                }
            }

            /**
             * Posted for each progress pass; it moves the poller's value to the next multiple of
             * ten above it, capped at 100.
             */
            private class DownloadProgressRunnable implements Runnable {
                private final DownloadProgressPoller poller;
                private final int progress;

                public DownloadProgressRunnable(DownloadProgressPoller poller, int progress) {
                    this.poller = poller;
                    this.progress = progress;
                }

                @Override
                public void run() {
                    // The poller's values start at 10, since 0 bytes gives 0 + 10, so the bar's
                    // first step is 20.
                    if (progress > 0) {
                        int val = 0;
                        // Example: 59 becomes 60, and 95 or more becomes 100; a value of 0 or
                        // less is ignored.
                        if (progress < 10) {
                            val = 10;
                            Log.e("NOTI A", "10");
                        } else if (progress < 20) {
                            Log.e("NOTI A", "20");
                            val = 20;
                        } else if (progress < 30) {
                            Log.e("NOTI A", "30");
                            val = 30;
                        } else if (progress < 40) {
                            Log.e("NOTI A", "40");
                            val = 40;
                        } else if (progress < 50) {
                            Log.e("NOTI A", "50");
                            val = 50;
                        } else if (progress < 60) {
                            Log.e("NOTI A", "60");
                            val = 60;
                        } else if (progress < 70) {
                            Log.e("NOTI A", "70");
                            val = 70;
                        } else if (progress < 80) {
                            Log.e("NOTI A", "80");
                            val = 80;
                        } else if (progress < 90) {
                            Log.e("NOTI A", "90");
                            val = 90;
                        } else {
                            Log.e("NOTI A", "100");
                            val = 100;
                        }

                        this.poller.clickListener.videoActions.progressBar.setProgress(val);
                    }
                }
            }
        }
    }


    /**
     * Resolves name inside base and returns it only if its canonical path lies under base; a null
     * name or an IOException gives null. Example: clip.mp4 gives Downloads/clip.mp4, while
     * ../clip.mp4 resolves to the parent folder and gives null.
     */
    private static File fileInside(File base, String name) {
        if (name == null) {
            return null;
        }
        try {
            // The trailing separator stops a sibling such as Downloads2 from passing the prefix
            // test.
            String basePath = base.getCanonicalPath() + File.separator;
            File file = new File(base, name);
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            Log.e("FILE", String.valueOf(e));
        }
        return null;
    }

    /**
     * Checks only write permission. When it is missing, it asks for read and write with request
     * code 1 and returns false at once, before the user answers.
     */
    public final boolean requestStoragePermission(Context context) {
        boolean ret = false;

        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    MainActivity.currentActivity,
                    permissions,
                    1
            );
        } else {
            ret = true;
        }

        return ret;
    }

}
