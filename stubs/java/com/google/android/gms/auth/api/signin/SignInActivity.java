// Stand-in for Google's sign-in screen: asks for an email and a name and returns them as the account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignInActivity extends Activity {
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_NAME = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText email = new EditText(this);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final EditText name = new EditText(this);
        name.setHint("Nama");
        Button signIn = new Button(this);
        signIn.setText("Masuk");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = email.getText().toString().trim();
                // The only check is for an @ in the email; the name may be left blank.
                if (!address.contains("@")) {
                    email.setError("Email tidak valid");
                    return;
                }
                // Leaving by Back sets no result, so the caller gets no extras and GoogleSignIn
                // yields a null account.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, address)
                        .putExtra(EXTRA_NAME, name.getText().toString().trim()));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(email);
        root.addView(name);
        root.addView(signIn);
        setContentView(root);
    }
}
