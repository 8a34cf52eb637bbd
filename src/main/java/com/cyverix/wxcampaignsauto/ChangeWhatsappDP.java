/*
 * An activity that fetches the logged-in employee's profile name and picture from the server and
 * shows them. It copies the name to the clipboard and saves the picture under WXCAMPAIGNS on
 * external storage. onCreate creates the dialog, starts getCallingData, then looks up the views
 * and wires the button; the reply is handled later, after those lookups have run. For each entry
 * in the reply, LoadImageTask loads the image into the ImageView and reports back through
 * onImageLoaded or onError, while downloadfile writes the same file on a worker thread. The button
 * hands that saved file to an ACTION_ATTACH_DATA chooser limited to the package stored in the
 * session.
 */
package com.cyverix.wxcampaignsauto;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeWhatsappDP extends AppCompatActivity implements LoadImageTask.Listener {

    SessionManager session;
    ProgressDialog pDialog;
    TextView textViewWhatsappName;
    ImageView imageViewDP;
    /**
     * attachment holds the image URL from the reply; downloadfile rewrites it with spaces replaced
     * by %20, and the click handler derives the file name from it.
     */
    String profile_name,attachment;
    Button buttonSetNameAndDP;
    ClipboardManager myClipboard;
    SQLiteHandler db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_whatsapp_dp);
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(this);
        // Progress dialog
        pDialog.setCancelable(false);
        // Must come after pDialog is created, because it shows the dialog; the view fields are
        // only touched in the reply, which runs after onCreate has finished.
        getCallingData();
        myClipboard = (ClipboardManager)ChangeWhatsappDP.this.getSystemService(CLIPBOARD_SERVICE);

        textViewWhatsappName = (TextView) findViewById(R.id.textViewWhatsappName);
        imageViewDP = (ImageView) findViewById(R.id.imageViewDP);
        buttonSetNameAndDP = (Button) findViewById(R.id.buttonSetNAmeAndDP);
        buttonSetNameAndDP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Rebuilds the name downloadfile saved under: spaces become %20 and everything
                    // up to the last slash is dropped, so a path ending a/b/my pic.jpg gives
                    // WXCAMPAIGNS/my%20pic.jpg; repeating the %20 step on an already encoded value
                    // changes nothing.
                    File imageFile = new File(Environment.getExternalStorageDirectory(), "WXCAMPAIGNS/"+attachment.replaceAll(" ","%20").replaceAll(".*/", ""));
                    Log.d("Hello",""+imageFile.getPath());
                    Intent imageIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    if (Build.VERSION.SDK_INT <= 23) {
                        imageIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                    } else {
                        imageIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.cyverix.wxcampaignsauto.provider", imageFile));
                        imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // Reads back whichever URI the branch above stored, so both branches share
                    // this line.
                    imageIntent.setDataAndType(imageIntent.getParcelableExtra(Intent.EXTRA_STREAM), "image/jpg");
                    imageIntent.putExtra("mimeType", "image/jpg");
                    // Restricts the intent to the package stored in the session, so the chooser
                    // lists only that app's handlers.
                    imageIntent.setPackage(session.getPackageName());
                    startActivityForResult(Intent.createChooser(imageIntent, "Set As"),200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    public void getCallingData(){
        db = new SQLiteHandler(getApplicationContext());
        pDialog.setMessage("Please Wait ...");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Showing progress dialog before making http request
        showDialog();
        // Making json object request
        JSONObject obj = new JSONObject();
        try {
            // If emp_id cannot be added, the dialog is hidden but the request below is still sent,
            // with an empty body.
            obj.put("emp_id",db.getLoggedinUserId());
        } catch (Exception e) {
            hideDialog();
            Log.d("NotificationActivity",e.toString());
        }
        JsonObjectRequest mObjectRequest = new JsonObjectRequest(AppConfig.URL_WHATSAPP_PROFILE_AND_NAME, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("NotificationActivity", "Response" + response);
                        try {
                            // Parsing json object response
                            // response will be a json object
                            String status = response.getString("status");
                            // Only "OK", compared ignoring case, goes on; "Failed", any other
                            // status and an empty array all just hide the dialog.
                            if (status.equalsIgnoreCase("OK")) {
                                JSONArray Jarray = response.getJSONArray("name_and_dp");
                                if (Jarray.length() > 0) {
                                    // Each entry overwrites attachment and profile_name and starts
                                    // its own image load and download, so with several entries the
                                    // last one's name stays on screen and on the clipboard.
                                    for (int i = 0; i < Jarray.length(); i++) {
                                        JSONObject object = Jarray.getJSONObject(i);
                                            Log.e("Temop",object.toString());
                                            attachment = object.getString("profile_image");
                                            profile_name = object.getString("profile_name");
                                        textViewWhatsappName.setText(profile_name);
                                        ClipData myClip = ClipData.newPlainText("profile_name",profile_name);
                                        // Replaces whatever the clipboard held with the profile
                                        // name.
                                        myClipboard.setPrimaryClip(myClip);
                                        imageViewDP = (ImageView) findViewById(R.id.imageViewDP);
                                        LoadImageTask loadImageTask = new LoadImageTask(ChangeWhatsappDP.this);
                                        // LoadImageTask gets the space-encoded URL and calls back
                                        // onImageLoaded or onError.
                                        loadImageTask.execute(attachment.replaceAll(" ","%20"));
                                        // downloadfile does its network and file work on a new
                                        // thread, so this loop does not wait for it to finish.
                                        downloadfile();
    }
                                    hideDialog();
                                } else {
                                    hideDialog();
                                }
                            } else if (status.equalsIgnoreCase("Failed")) {
                                hideDialog();
                            } else {
                                hideDialog();
                            }
                        } catch (JSONException e) {
                            hideDialog();
                            Log.d("NotificationJsonError: ", e.getMessage().toString());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // Every error type ends the same way: the dialog is hidden above and the error is
                // logged below.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ServerError) {

                } else if (error instanceof NetworkError) {

                } else if (error instanceof ParseError) {
                }
                Log.d("NotificationVolleyError", error.toString());
            }
        });
        // Adding request to request queue
        ApplicationController.getInstance().getRequestQueue().getCache().clear();
        // The tag names this request in the shared queue; the cache was cleared just before, so
        // the reply comes from the server.
        ApplicationController.getInstance().addToRequestQueue(mObjectRequest,"req_NotificationActivity");
    }
    private void downloadfile(){
        showDialog();
        new Thread(new Runnable() {
            public void run() {

                try {
                    // The WXCAMPAIGNS folder at the root of external storage, the same folder the
                    // click handler reads from.
                    File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WXCAMPAIGNS");

                    // have the object build the directory structure, if needed.
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    // Writes the encoded value back to the shared field, so later readers, the
                    // click handler included, see the %20 form.
                    attachment = attachment.replaceAll(" ","%20");
                    URL url = new URL(attachment);
                    // The file name is the part after the last slash, still %20-encoded, which
                    // matches the name the click handler builds.
                    File file = new File(directory,attachment.replaceAll(".*/", ""));
                    long startTime = System.currentTimeMillis();
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                    Log.d("DownloadManager", "download url:" + url);
                    Log.d("DownloadManager", "downloaded file name:" + attachment);
    /* Open a connection to that URL. */
                    URLConnection ucon = url.openConnection();
    /*
     * Define InputStreams to read from the URLConnection.
     */
                    InputStream is = ucon.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);
    /*
     * Read bytes to the Buffer until there is nothing more to read(-1).
     */
                    ByteArrayBuffer baf = new ByteArrayBuffer(5000);
                    int current = 0;
                    // Reads one byte per call through the buffered stream, growing the 5000-byte
                    // starting buffer as needed, so the whole image is held in memory before it is
                    // written.
                    while ((current = bis.read()) != -1) {
                        baf.append(current);
                    }
                    bis.close();
    /* Write the bytes read to the file. */
                    FileOutputStream fos = new FileOutputStream(file);
                    // The finally closes the file even if write or flush throws.
                    try {
                        fos.write(baf.toByteArray());
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hideDialog();
                        }
                    });
                    // Integer division on the elapsed time, so a 1,500 ms download logs as 1 sec.
                    Log.d("DownloadManager", "download ready in"
                            + ((System.currentTimeMillis() - startTime) / 1000)
                            + " sec");
                } catch (Exception e) {
                    // Any failure, from URL parsing to writing, posts a toast with the file name
                    // and hides the dialog on the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ChangeWhatsappDP.this, attachment.replaceAll(".*/", "") + "   File Download Error", Toast.LENGTH_SHORT).show();
                            hideDialog();
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Called by LoadImageTask with the decoded picture; imageViewDP was looked up again in the
        // reply loop, so it refers to the current layout's view.
        imageViewDP.setImageBitmap(bitmap);
    }
    @Override
    public void onError() {
        Toast.makeText(this, "Error Loading Image !", Toast.LENGTH_SHORT).show();
    }

}
