/*
 * Runs the Facebook sign-in step. The login button asks for profile, birthday and email access,
 * and results reach the registered callback because onActivityResult passes them to
 * callbackManager. On success the callback asks again if email or birthday was declined; otherwise
 * it sends an asynchronous Graph "me" request. The reply fills the profile fields. Users under 18
 * are logged out; for everyone else saveUserProfile writes the fields to the session preferences,
 * then LoginChooseRoleActivity opens and this screen finishes. Cancellation, login errors, a
 * missing reply and any parse failure each show a toast and log out of Facebook, leaving the user
 * here to retry.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.FacebookLoginHelper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends FragmentActivity {
    private final String className = "com.Telrinex.Ventoura.UI.Activity.LoginActivity";

    /**
     * Created in onCreate; onActivityResult depends on it being set there, before any login result
     * can arrive.
     */
    private CallbackManager callbackManager;
    private LoginButton facebookLoginButton;
    private TextView footerText;

    private SharedPreferences sessionPrefs;
    /**
     * Profile values filled in by the Graph reply; they stay null until then, and saveUserProfile
     * writes whatever they hold.
     */
    String facebookId = null;
    String facebookAccessToken;
    String firstName,lastName,birthday,gender,email;

    View progressBar;

    /**
     * Maps gender case-insensitively: "male" or "boy" store MALE, while null, "female" and any
     * other text store FEMALE. The stored userFacebookId is the value LoadingActivity checks to
     * send a returning user to role choice instead of login.
     */
    final void saveUserProfile() {
        SharedPreferences.Editor editor = sessionPrefs.edit();
        editor.putString("userFirstName",firstName);
        editor.putString("userLastName",lastName);
        // mm/dd/yyyy format
        editor.putString("userBirthday", birthday);
        editor.putString("userEmail",email);
        if(gender != null && (gender.equalsIgnoreCase("male") || gender.equalsIgnoreCase("boy")))
            editor.putInt("userGender",Gender.MALE.getNumVal());
        else
            editor.putInt("userGender",Gender.FEMALE.getNumVal());
        editor.putString("userFacebookId",facebookId);
        editor.putString("facebookAccessToken",facebookAccessToken);
        // commit writes synchronously, so the values are saved before the next screen reads them.
        editor.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the login button's callback below would never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Same preferences file that LoadingActivity and LoginChooseRoleActivity read.
        sessionPrefs = getSharedPreferences("loginSessionVentouraSharedReference",MODE_PRIVATE);
        progressBar = findViewById(R.id.fragment_progress_bar_whole_screen);

        // Footer
        footerText = (TextView) findViewById(R.id.login_footer_tv);
        footerText.setText(Html.fromHtml(getResources().getString(R.string.LoginActivity_login_footer_info)));
        // Makes links in the HTML footer text respond to taps.
        footerText.setMovementMethod(LinkMovementMethod.getInstance());
        // button
        facebookLoginButton = (LoginButton) findViewById(R.id.facebook_login_button);
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "user_birthday", "email"));
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        //re-check if all permissions are exist
                        AccessToken accessToken = loginResult.getAccessToken();

                        // Must have email
                        if(!accessToken.getPermissions().contains("email")){
                            // Asks again for email alone; no profile is fetched on this pass, and
                            // the new result must pass both checks again.
                            LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("email"));
                        }else if(!accessToken.getPermissions().contains("user_birthday")){
                            LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("user_birthday"));
                        }else{
                            if(accessToken != null) {
                                // Kept so saveUserProfile can store it as facebookAccessToken.
                                facebookAccessToken = accessToken.getToken();
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                        new GraphRequest.GraphJSONObjectCallback() {
                                            @Override
                                            public void onCompleted(
                                                    JSONObject object,
                                                    GraphResponse response) {
                                                if (object != null) {
                                                    try {
                                                        // getString throws JSONException when id, first_name
                                                        // or last_name is absent, which lands in the catch
                                                        // below.
                                                        facebookId = object.getString("id");
                                                        firstName = object.getString("first_name");
                                                        lastName = object
                                                                .getString("last_name");
                                                        if (object.has("birthday")) {
                                                            birthday = object.getString("birthday");
                                                        }
                                                        // Defaults to female when the reply has no gender
                                                        // field.
                                                        gender = "female";
                                                        if (object.has("gender")) {
                                                            gender = object.getString("gender");
                                                        }
                                                        if (object.has("email")) {
                                                            email = object.getString("email");
                                                        }
                                                        // If the reply had no birthday, birthday is still
                                                        // null and parse throws; a value not in MM/dd/yyyy
                                                        // form, such as "07/15" with no year, throws
                                                        // ParseException. Both end in the catch.
                                                        Date birthdayDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(birthday);
                                                        // Under 18 the user is logged out and stays on this
                                                        // screen; nothing is saved.
                                                        if (DateUtil.computeAge(birthdayDate) < 18) {
                                                            Toast.makeText(LoginActivity.this, "Users must be more than 18 years old.", Toast.LENGTH_LONG).show();
                                                            FacebookLoginHelper.logoutFacebook(LoginActivity.this);
                                                        } else {
                                                            saveUserProfile();

                                                            // Go to next screen
                                                            Intent intent = new Intent(LoginActivity.this, LoginChooseRoleActivity.class);
                                                            LoginActivity.this.startActivity(intent);
                                                            // Finishing keeps Back on the role screen from
                                                            // returning to login.
                                                            LoginActivity.this.finish();
                                                        }
                                                    } catch (Exception e) {
                                                        // Covers JSON errors, a missing or malformed
                                                        // birthday, and any other exception from the block
                                                        // above.
                                                        Toast.makeText(LoginActivity.this, "Get facebook permissions error", Toast.LENGTH_SHORT).show();
                                                        FacebookLoginHelper.logoutFacebook(LoginActivity.this);
                                                    }
                                                } else {
                                                    // No profile came back (the request failed): the
                                                    // attempt ends as a parse failure does.
                                                    Toast.makeText(LoginActivity.this, "Get facebook permissions error", Toast.LENGTH_SHORT).show();
                                                    FacebookLoginHelper.logoutFacebook(LoginActivity.this);
                                                }
                                                // Reached on the success and failure paths, with or
                                                // without a profile object.
                                                if (progressBar != null) {
                                                    progressBar.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                Bundle parameters = new Bundle();
                                parameters.putString("fields",
                                        "id,gender,birthday,first_name,last_name, email");
                                request.setParameters(parameters);
                                // Returns at once; the progress bar stays visible until
                                // onCompleted hides it.
                                request.executeAsync();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // The user closed the Facebook dialog; logging out clears any partial
                        // session.
                        Toast.makeText(LoginActivity.this, "Get facebook permissions error", Toast.LENGTH_SHORT).show();
                        FacebookLoginHelper.logoutFacebook(LoginActivity.this);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        // Shows the SDK's error message, then logs out as the cancel path does.
                        Toast.makeText(LoginActivity.this, "Login error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        FacebookLoginHelper.logoutFacebook(LoginActivity.this);
                    }
                }
        );
    }
}
