/*
 * Collects age, gender, height and weight after sign-up, checks them, stores them in Realm and
 * posts them to the register endpoint. The button handler set up in initControls calls
 * completeRegistration, which writes the ProfileItem and starts RegisterUserTask. The task's
 * onPostExecute either reuses the saved session id (reply "ar") or stores the returned session and
 * Firebase credentials in a UserDetails row. registrationFinished then saves the logged-in flag
 * and session id, schedules tips and calls signInUser, which goes to RegConfirmationActivity
 * either directly or after a Firebase sign-in that records the uid. The realm instance,
 * userdetails and currentGender are shared across these steps on the main thread.
 */
package com.wellaro.myhealthassistant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.Settings;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.MasterServiceHelper;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.helpers.UIHelpers;
import com.wellaro.myhealthassistant.helpers.Utilities;
import com.wellaro.myhealthassistant.models.ProfileItem;
import com.wellaro.myhealthassistant.models.UserDetails;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

    TextView lblProfileWelcome, lblProfileAge, lblProfileGender, lblGenderMale, lblGenderFemale;
    TextView lblProfileWeight, lblProfileHeight, chkTxtTerms, btnCompleteRegistration;
    EditText edtAge, edtHeight, edtWeight;
    Switch swtGender;
    CheckBox chkTerms;
    Realm realm;
    /**
     * Kept in step with swtGender by its listener and sent as the JSON gender; the Realm row reads
     * the switch directly instead.
     */
    String currentGender = "M"; //M FOR MALE AND F FOR FEMALE
    ProfileItem items;
    private FirebaseAuth auth = FirebaseAuth.getInstance();
    private ProgressDialog dialog;
    /**
     * Starts empty in onCreate and is filled only by the non-"ar" branch of onPostExecute, so
     * signInUser sees a null username after an "ar" reply.
     */
    UserDetails userdetails;
    RealmResults<ProfileItem> results;
    Utilities utilities = new Utilities();
    UIHelpers uiHelpers = new UIHelpers();
    TypefaceHelper typefaceHelper = new TypefaceHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // One Realm instance serves completeRegistration, onPostExecute and
        // completeFinalRegistration, all of which run on the main thread.
        realm = Realm.getDefaultInstance();
        userdetails = new UserDetails();

        initControls(this);
    }

    private void initControls(final Context context){
        lblProfileWelcome = (TextView)findViewById(R.id.lbl_profile_welcome);
        lblProfileAge = (TextView)findViewById(R.id.lbl_profile_age);
        edtAge = (EditText)findViewById(R.id.edt_age);
        lblProfileGender = (TextView)findViewById(R.id.lbl_profile_gender);
        lblGenderMale = (TextView)findViewById(R.id.lbl_gender_male);
        lblGenderFemale = (TextView)findViewById(R.id.lbl_gender_female);
        swtGender = (Switch)findViewById(R.id.swt_gender);
        lblProfileHeight = (TextView)findViewById(R.id.lbl_profile_height);
        edtHeight = (EditText)findViewById(R.id.edt_height);
        lblProfileWeight = (TextView)findViewById(R.id.lbl_profile_weight);
        edtWeight = (EditText)findViewById(R.id.edt_weight);
        chkTerms = (CheckBox)findViewById(R.id.chk_profile_terms);
        chkTxtTerms = (TextView)findViewById(R.id.chk_txt_profile_terms);
        btnCompleteRegistration = (Button)findViewById(R.id.btn_complete_registration);

        lblProfileWelcome.setTypeface(typefaceHelper.getOrkneyBold(this));
        lblProfileAge.setTypeface(typefaceHelper.getOrkneyMedium(this));
        lblProfileGender.setTypeface(typefaceHelper.getOrkneyMedium(this));
        edtAge.setTypeface(typefaceHelper.getOrkneyMedium(this));
        lblProfileGender.setTypeface(typefaceHelper.getOrkneyMedium(this));
        lblGenderMale.setTypeface(typefaceHelper.getOrkneyRegular(this));
        lblGenderFemale.setTypeface(typefaceHelper.getOrkneyRegular(this));
        lblProfileHeight.setTypeface(typefaceHelper.getOrkneyMedium(this));
        edtHeight.setTypeface(typefaceHelper.getOrkneyMedium(this));
        lblProfileWeight.setTypeface(typefaceHelper.getOrkneyMedium(this));
        edtWeight.setTypeface(typefaceHelper.getOrkneyMedium(this));
        chkTxtTerms.setTypeface(typefaceHelper.getOrkneyLight(this));
        btnCompleteRegistration.setTypeface(typefaceHelper.getOrkneyMedium(this));


        chkTxtTerms.setText(Html.fromHtml("I agree to <u>terms and conditions</u>"));
        chkTxtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog keyed "DLG_TERMS" with no title context beyond the view's own.
                uiHelpers.ShowAlertDialog(v.getContext(), null, "DLG_TERMS");
            }
        });

        swtGender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means female, matching the true gender flag written to Realm in
                // completeRegistration.
                if(isChecked){
                    currentGender = "F";
                }
                else{
                    currentGender = "M";
                }
            }
        });

        btnCompleteRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and the first failure shows its message and stops; only when
                // all pass does completeRegistration run.
                if(edtAge.getText() == null || edtAge.getText().toString().isEmpty()){
                    uiHelpers.ShowErrorDialog(context, "Alert", "Please enter age.");
                }
                else if((Integer.parseInt(edtAge.getText().toString()) < 1)  ||  (Integer.parseInt(edtAge.getText().toString()) > 99)){
                    // Reached when the parsed age is below 1 or above 99, so 1 and 99 themselves
                    // pass; for example 0 or 100 land here.
                    uiHelpers.ShowErrorDialog(context, "Alert", "Age value must be greater than 1 and less than 99 years.");
                }
                else if(edtHeight.getText() == null || edtHeight.getText().toString().isEmpty()){
                    uiHelpers.ShowErrorDialog(context, "Alert", "Please enter height.");
                }
                else if(edtWeight.getText() == null || edtWeight.getText().toString().isEmpty()){
                    uiHelpers.ShowErrorDialog(context, "Alert", "Please enter weight.");
                }
                else if(!chkTerms.isChecked()){
                    uiHelpers.ShowErrorDialog(context, "Alert", "Please agree to our terms and conditions.");
                }
                else{
                    completeRegistration();
                }
            }
        });
    }

    /**
     * Stores the profile locally first, then builds the request body and hands it to
     * RegisterUserTask; the Realm write happens even if building the request fails.
     */
    private void completeRegistration(){

        // The first transaction clears every earlier ProfileItem so only the new one remains
        // afterwards.
        realm.beginTransaction();
        RealmResults<ProfileItem> deleteItems = realm.where(ProfileItem.class).findAll();
        deleteItems.deleteAllFromRealm();
        realm.commitTransaction();

        realm.beginTransaction();
        // The age text is passed as the primary key value, so the row must be created with it
        // rather than set later.
        ProfileItem newReg = realm.createObject(ProfileItem.class, edtAge.getText().toString());
        newReg.setHeight(edtHeight.getText().toString());
        newReg.setWeight(edtWeight.getText().toString());
        // True stands for female here, the same case in which currentGender is "F".
        if(swtGender.isChecked()){
            newReg.setGender(true);
        }
        else{
            newReg.setGender(false);
        }
        realm.commitTransaction();

        // If the stored MSISDN or any field fails to parse, the exception is logged and no request
        // is sent, while the Realm row written above stays.
        try{
            JSONObject newUser = new JSONObject();
            newUser.put("msisdn", Long.parseLong(new Settings(this).retrieve("com.wellaro.myhealthassistant.KEY_L_MSISDN")));
            newUser.put("age", Integer.parseInt(edtAge.getText().toString()));
            newUser.put("gender", currentGender);
            newUser.put("height", Integer.parseInt(edtHeight.getText().toString()));
            newUser.put("weight", Integer.parseInt(edtWeight.getText().toString()));
            newUser.put("gcmId", "");
            newUser.put("deviceId", utilities.getDeviceId(this));

            JSONObject userPostData = new JSONObject();
            // The server receives the user fields wrapped under the single key "newUser".
            userPostData.put("newUser", newUser);
            // The thread pool executor lets this post run without queuing behind other AsyncTasks
            // on the default serial executor.
            new RegisterUserTask(ProfileActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userPostData);
        }
        catch(Exception ex){
            Log.e("REG_ACTIVITY", ex.getMessage());
        }
    }

    /**
     * Used for the "ar" reply, which brings no new session, so the session id already saved under
     * KEY_L_SID is written back.
     */
    private void registrationFinished(){
        registrationFinished(new Settings(this).retrieve("com.wellaro.myhealthassistant.KEY_L_SID"));
    }

    /**
     * Saves KEY_L_LI as "yes" and the session id in one persist call with paired key and value
     * arrays, then schedules the tips alarm; both happen before and regardless of the Firebase
     * sign-in result.
     */
    private void registrationFinished(String sid){

        new Settings(this).persist(new String[] { "com.wellaro.myhealthassistant.KEY_L_LI", "com.wellaro.myhealthassistant.KEY_L_SID" }, new String[] { "yes", sid});

        MasterServiceHelper masterServiceHelper = new MasterServiceHelper(this);
        masterServiceHelper.alarmforTips(this);

        signInUser();
    }

    private void signInUser(){
        if (userdetails.getFbusername() == null) { // already registered: the backend's login hands no Firebase account
            startActivity(new Intent(getApplicationContext(), RegConfirmationActivity.class));
            finish();
            return;
        }
        // On failure only a toast is shown and the screen stays open, so pressing the button again
        // reruns completeRegistration from the start.
        auth.signInWithEmailAndPassword(userdetails.getFbusername(), userdetails.getFbpassword())
                .addOnCompleteListener(ProfileActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            // there was an error
                            Toast.makeText(ProfileActivity.this, "error",
                                    Toast.LENGTH_SHORT).show();
                        } else {


                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // The uid of the account just signed in, which
                            // completeFinalRegistration stores on the saved UserDetails row.
                            String returnFbuid = auth.getCurrentUser().getUid();

                            completeFinalRegistration(returnFbuid);

                        }

                    }
                });
    }

    /**
     * Records the Firebase uid on the stored user row and then moves on to the confirmation
     * screen, finishing this one so back does not return here.
     */
    private void completeFinalRegistration(String returnFbuid){

        // Realm throws if beginTransaction is called while a transaction is already open, so any
        // open one is dropped first.
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }

        realm.beginTransaction();
        // findFirst returns the row written in onPostExecute, the only one left because that step
        // deletes all others before copying.
        UserDetails storedUserDetails = realm.where(UserDetails.class).findFirst();
        storedUserDetails.setFbUID(returnFbuid);
        realm.commitTransaction();

        Intent intent = new Intent(getApplicationContext(), RegConfirmationActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Posts the registration JSON in the background and routes the reply back into the activity's
     * registration steps.
     */
    public class RegisterUserTask extends AsyncTask<JSONObject, Void, String> {

        /**
         * The activity is held weakly, so each use checks get() before touching it.
         */
        private final WeakReference<ProfileActivity> mainActivityWeakReference;
        private ProgressDialog dialog;

        public RegisterUserTask(ProfileActivity mainActivity) {
            mainActivityWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown only while the activity still exists and is not
            // finishing.
            if ( mainActivityWeakReference.get() != null && ! mainActivityWeakReference.get().isFinishing()) {
                this.dialog = new ProgressDialog(mainActivityWeakReference.get());
                this.dialog.setMessage(getString(R.string.progress_dialog_register));
                this.dialog.setCancelable(false);
                this.dialog.show();
            }

        }

        @Override
        protected String doInBackground(JSONObject... val) {

            try {
                // Any exception during the post becomes a null result for onPostExecute.
                return new WebCalls(mainActivityWeakReference.get()).post(Param.ENDPOINT_REGISTER, val[0], false);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            // This is the task's own dialog, not the activity's field of the same name.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            try {
                // "ar" means already registered; a null result makes equals throw, which lands in
                // the catch and shows the error dialog.
                if(result.equals("ar")){
                    registrationFinished();
                }
                else{

                    // Any other reply is treated as JSON holding the session id and the Firebase
                    // user name and password.
                    String sid = Json.getValue(result, "userSession");
                    userdetails.setFbusername(Json.getValue(result, "fbUserName"));
                    userdetails.setFbpassword(Json.getValue(result, "fbUserPass"));
                    // A fixed id of "1" plus deleting every UserDetails row first keeps a single
                    // stored user row.
                    userdetails.setId("1");
                    userdetails.setMsisdn(new Settings(ProfileActivity.this).retrieve("com.wellaro.myhealthassistant.KEY_L_MSISDN"));

                    realm.beginTransaction();
                    realm.where(UserDetails.class).findAll().deleteAllFromRealm();
                    realm.copyToRealmOrUpdate(userdetails);
                    realm.commitTransaction();

                    // Continues with the session id from this reply rather than the stored one.
                    registrationFinished(sid);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                uiHelpers.ShowErrorDialog(ProfileActivity.this, "Error", "Registration could not be completed. Please try again.");
            }
        }
    }
}
