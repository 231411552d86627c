/*
 * Stand-in sign-in screen of FirebaseUI Auth (see AuthUI in this folder). The user types a name
 * and an e-mail; with both given, that user is signed in to the stand-in FirebaseAuth and the
 * screen returns RESULT_OK. Leaving it with back returns RESULT_CANCELED, as the real screen does.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SignInActivity extends Activity {
    static final String EXTRA_LOGO = "logo";
    static final String EXTRA_EMAIL = "email";

    public EditText nameField;
    public EditText emailField;
    public Button signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            layout.addView(logoView);
        }
        nameField = new EditText(this);
        nameField.setHint("Nome");
        emailField = new EditText(this);
        emailField.setHint("E-mail");
        signInButton = new Button(this);
        signInButton.setText("Entrar");
        signInButton.setOnClickListener(v -> signIn());
        layout.addView(nameField);
        layout.addView(emailField);
        layout.addView(signInButton);
        setContentView(layout);
    }

    private void signIn() {
        String name = nameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameField.setError("Informe o nome");
            return;
        }
        // Only an "@" is checked and no password is asked, unlike FirebaseUI's e-mail flow, which
        // checks the account with a password.
        if (!email.contains("@")) {
            emailField.setError("Informe um e-mail");
            return;
        }
        // The same e-mail always gives the same uid, where Firebase assigns uids on its server.
        String uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
        FirebaseAuth.getInstance().signIn(new FirebaseUser(uid, name, email, "password"));
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, email));
        finish();
    }
}
