/*
 * Collects a feedback form (name, a subject picked from a fixed list, and a message) and posts it
 * as JSON to the service's "feedback" endpoint, together with a text block describing the device's
 * build. onCreate wires up the toolbar close button, the subject picker and the send button. A
 * send click builds the device text and passes everything to sendFeedback, which shows the
 * server's message or a generic error in a toast. The fields are read only at send time, and
 * nothing is validated before the request.
 */
package com.server.ufkayolculuk;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.server.ufkayolculuk.Utility.FontTextview;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    Button btnGonder;
    EditText edtKonu, edtisim, edtmesaj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);

        View view = findViewById(R.id.toolbarwith);
        ImageButton imgClose = view.findViewById(R.id.imgBacck);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FontTextview txtTitle=view.findViewById(R.id.txtToolbarTitle);
        txtTitle.setText("Geri Bildirim Gönder");

        btnGonder = findViewById(R.id.btnGonder);

        edtKonu = findViewById(R.id.konu);
        // Clicking the subject field opens a three-option picker that replaces the field's text
        // with the chosen label.
        edtKonu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerDialogSubject();
            }
        });

        edtisim = findViewById(R.id.isimsoyisim);
        edtmesaj = findViewById(R.id.mesaj);

        btnGonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each Build value is wrapped as "NAME {value}", for example "VERSION.SDK_INT
                // {30}", and the nine entries are joined with newlines, with no newline after the
                // last.
                StringBuffer sd = new StringBuffer();
                String VERSION_RELEASE   = "VERSION.RELEASE {" + Build.VERSION.RELEASE + "}";
                String VERSION_INCREMENTAL = "VERSION.INCREMENTAL {" + Build.VERSION.INCREMENTAL + "}";
                String VERSION_SDK_INT  = "VERSION.SDK_INT {" + Build.VERSION.SDK_INT + "}";
                String FINGERPRINT       = "FINGERPRINT {" + Build.FINGERPRINT + "}";
                String BOARD     = "BOARD {" + Build.BOARD + "}";
                String BRAND     = "BRAND {" + Build.BRAND + "}";
                String DEVICE    = "DEVICE {" + Build.DEVICE + "}";
                String MANUFACTURER = "MANUFACTURER {" + Build.MANUFACTURER + "}";
                String MODEL     = "MODEL {" + Build.MODEL + "}";

                sd.append(VERSION_RELEASE)
                        .append("\n")
                        .append(VERSION_INCREMENTAL)
                        .append("\n")
                        .append(VERSION_SDK_INT)
                        .append("\n")
                        .append(FINGERPRINT)
                        .append("\n")
                        .append(BOARD)
                        .append("\n")
                        .append(BRAND)
                        .append("\n")
                        .append(DEVICE)
                        .append("\n")
                        .append(MANUFACTURER)
                        .append("\n")
                        .append(MODEL);

                // Build.DEVICE is passed as both deviceid and devicename, so both JSON fields
                // carry the same value. The form fields are sent exactly as typed, including empty
                // strings.
                sendFeedback(Build.DEVICE,Build.DEVICE,Build.VERSION.RELEASE,
                        edtisim.getText().toString(),edtKonu.getText().toString(),edtmesaj.getText().toString(),sd.toString());
            }
        });
    }

    private void SpinnerDialogSubject() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mesaj Sebebi");
        // The tapped item's index in which selects from this array, so the array order decides
        // which label lands in the subject field.
        final String[] types = {"Hata Giderme", "İstek", "Şikayet"};
        builder.setItems(types, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                edtKonu.setText(types[which]);
            }
        });
        builder.show();
    }

    public void sendFeedback(String deviceid,String devicename,String deviceversion,String name,String subject,String message,String additionaldata) {
        JSONObject body = new JSONObject();
        // If any put throws, the exception is only printed and the request is still sent with the
        // fields added before the failure.
        try {
            body.put("deviceid", deviceid);
            body.put("devicename", devicename);
            body.put("deviceversion", deviceversion);
            body.put("name", name);
            body.put("subject", subject);
            body.put("message", message);
            body.put("additionaldata", additionaldata);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // concat adds "feedback" directly to the base URL without inserting a separator, so the
        // base URL's own ending decides the final path.
        AndroidNetworking.post(getServiceBaseUrl().concat("feedback"))
                .addJSONObjectBody(body)
                .setTag("getprofile")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Both branches show the server's "message", so isError changes
                            // nothing visible. If either key is missing, getInt or getString
                            // throws, the exception is printed, and no toast appears.
                            int isError = response.getInt("isError");
                            if (isError == 1) {
                                Toast.makeText(FeedbackActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(FeedbackActivity.this,  response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Request failures show a fixed message instead of server text, and the
                        // activity stays open with the form intact so the user can send again.
                        Toast.makeText(FeedbackActivity.this, "Bir hata ile karşılaştık. Lütfen daha sonra tekrar deneyiniz", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * Adds nothing to the default back behaviour, which closes the activity the same way the
     * toolbar button's finish() does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
