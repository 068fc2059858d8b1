/*
 * Lets a signed-in user edit a profile made of text fields, choice spinners and up to six square
 * photos, with UserSession as the store between the form and the network. onCreate binds the views
 * and runs LoadProfileTask, which fills the form from the session. A photo tap stores its slot
 * under "imgke" and opens the system picker. The picked image goes through uCrop, and the cropped
 * file lands in the first empty preview up to that slot. Done validates the form and writes it to
 * the session; UpdateProfileTask then uploads the photos as multipart and posts the profile JSON
 * with OkHttp.
 */
package com.app.menikah.Main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.SplashActivity;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.MinMaxInputFilter;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;
import com.app.menikah.helper.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for all twelve photo views, six buttons and six previews. It is
 * also the UCropFragmentCallback, so a crop hosted in a fragment reports through the same result
 * and error handlers as the activity-based crop started in startCrop.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener,UCropFragmentCallback {
    /**
     * Holds every profile value between steps. populateForm reads it, the save click writes it,
     * and UpdateProfileTask and uploadPhotos read it back. pickImage also keeps the tapped photo
     * slot in it under "imgke", where startCrop and handleCropResult find it.
     */
    UserSession session;
    /**
     * Preference store kept apart from the session. It supplies the token, the login type checked
     * on sign-out and the upload base URL, and it receives the gender filter that the gender
     * spinner listener sets.
     */
    AppSettings prefs;
    /**
     * Built in initViews with the default sign-in options plus email. It is used here only to sign
     * out, when the stored login type is "gmail".
     */
    GoogleSignInClient googleSignInClient;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_profile);
        // initViews must run first. It creates context, prefs, session and every view field, and
        // initSaveListener attaches to doneText, which initViews looks up.
        initViews();
        initSaveListener();

        // Set at the end of onCreate, so onResume sees true on every call after creation.
        isLoaded = true;
    }

    ScrollView scrollContainer;
    TextView doneText;
    private Context context;
    /**
     * Free-text inputs. nameText, readinessText, heightText and weightText get input filters in
     * initViews, and dateText is normally filled by the date picker.
     */
    private EditText nameText, dateText, addressText, jobText, hobbyText, readinessText, bioText, criteriaText,otherInfoText,heightText,weightText;
    AutoCompleteTextView cityText;
    LinearLayout imageTray;
    private android.support.v7.app.AlertDialog alertDialog;
    private ProgressDialog progressDialog;

    private ImageView photoButton1;
    private ImageView photoButton2;
    private ImageView photoButton3;
    private ImageView photoButton4;
    private ImageView photoButton5;
    private ImageView photoButton6;

    private ImageView photoPreview1;
    private ImageView photoPreview2;
    private ImageView photoPreview3;
    private ImageView photoPreview4;
    private ImageView photoPreview5;
    private ImageView photoPreview6;


    /**
     * Each stays null until a crop lands in the matching preview. uploadPhotos sends a part only
     * for the non-null ones, so photos shown from stored URLs are not sent again.
     */
    private Uri photoUri1, photoUri2, photoUri3, photoUri4, photoUri5, photoUri6;


    private int counter = 0;


    /**
     * onActivityResult tells the picker result from the uCrop result by request code. This value
     * must therefore differ from UCrop.REQUEST_CROP, and it also differs from 101, the code used
     * for permission requests.
     */
    private int PICK_IMAGE_REQUEST_CODE = 102;

    private Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$");
    /**
     * Content type of every photo part. It matches the PNG compression that startCrop requests
     * from uCrop, so the declared type and the file content agree.
     */
    private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");
    public View placeholderView = null;

    private void initViews() {
        // The progress dialog, the date picker, the message dialogs and Glide all use this field,
        // so it is set before any of them is built.
        context = this;
        prefs = new AppSettings(this);
        session = new UserSession(this);

        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build());
        // Not cancelable, so the user cannot close it while UpdateProfileTask runs.
        // handleUpdateResult closes it through hideProgress.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        scrollContainer = (ScrollView)findViewById(R.id.scroll_container);


        // imageTrayLayout and imageTray hold the same view. populateForm resizes it through
        // imageTrayLayout.
        imageTrayLayout = (LinearLayout)findViewById(R.id.img_container_tray);

        imageTray = (LinearLayout)findViewById(R.id.img_container_tray);
        cityText = (AutoCompleteTextView)findViewById(R.id.kota_text);
        // The list only offers suggestions. The save check accepts any non-empty city text,
        // whether typed or picked from the list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,regencyNames);
        cityText.setAdapter(adapter);
        imageTray.setVisibility(View.VISIBLE);
        readinessText = (EditText)findViewById(R.id.kesiapan_text);
        doneText = (TextView)findViewById(R.id.done_txt);

        // Limits readiness input through MinMaxInputFilter with the bounds "1" and "100".
        // setFilters takes the whole array, so it replaces any filters the view had before.
        readinessText.setFilters(new InputFilter[]{ new MinMaxInputFilter("1", "100")});

        dateText = (EditText) findViewById(R.id.date_text);
        // TYPE_NULL keeps the soft keyboard closed, so the date is normally entered through the
        // picker. The key listener limits any key input to digits and hyphens.
        dateText.setInputType(InputType.TYPE_NULL);
        dateText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        // The field opens the picker on both focus and click. The first tap gives focus and opens
        // it, and later taps on the already focused field open it through the click listener.
        dateText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    datePickerDialog.show();
                }
            }
        });
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });

        // datePickerDialog is assigned here. The focus and click listeners above read it only when
        // the user acts, which happens after initViews has returned.
        initDatePicker();

        bioText= (EditText)findViewById(R.id.bio_text);

        nameText=(EditText)findViewById(R.id.nama_text);
        // The filter sees each inserted chunk. A chunk made only of ASCII letters and spaces is
        // kept whole, and any other chunk is replaced by "" and so dropped whole. Typing "Ani"
        // letter by letter passes each letter, while pasting "Ani2" inserts nothing because the
        // digit breaks the match. A deletion removes text whether it returns the source or "", so
        // deleting always works.
        nameText.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if(source.equals("") || source.toString().matches("[a-zA-Z ]+")){

                    return source;
                }
                return "";
            }
        } });
        addressText=(EditText)findViewById(R.id.alamat_text);
        jobText=(EditText)findViewById(R.id.pekerjaan_text);
        hobbyText=(EditText)findViewById(R.id.hobi_text);
        criteriaText=(EditText)findViewById(R.id.kriteria_text);
        heightText = (EditText)findViewById(R.id.tinggi_text);
        otherInfoText = (EditText) findViewById(R.id.hallain_text);
        weightText = (EditText)findViewById(R.id.berat_text);

        // Height and weight get the bounds "1" to "250" and "1" to "450" through
        // MinMaxInputFilter.
        heightText.setFilters(new InputFilter[]{ new MinMaxInputFilter("1", "250")});

        weightText.setFilters(new InputFilter[]{ new MinMaxInputFilter("1", "450")});


        // Each spinner needs an adapter before the user saves. The save click calls
        // getSelectedItem().toString() on all twelve, and populateForm casts each adapter to
        // ArrayAdapter<String>.
        educationSpinner = (Spinner)findViewById(R.id.pendiikanid);
        tribeSpinner = (Spinner)findViewById(R.id.sukuid);
        religionSpinner = (Spinner)findViewById(R.id.agamaid);
        childrenSpinner = (Spinner)findViewById(R.id.anakid);
        maritalStatusSpinner = (Spinner)findViewById(R.id.statusid);
        genderSpinner = (Spinner)findViewById(R.id.jeniskelaminid);


        smokingSpinner = (Spinner)findViewById(R.id.merokokid);
        bodyTypeSpinner = (Spinner)findViewById(R.id.proporsionalid);
        tattooSpinner =  (Spinner)findViewById(R.id.bertatoid);
        targetSpinner =  (Spinner)findViewById(R.id.targetid);

        birthOrderSpinner  = (Spinner)findViewById(R.id.anakkeid);
        siblingsSpinner = (Spinner)findViewById(R.id.darisaudaraid);



        photoButton1 = (ImageView) findViewById(R.id.btnimg1);
        photoButton2 = (ImageView) findViewById(R.id.btnimg2);
        photoButton3 = (ImageView) findViewById(R.id.btnimg3);
        photoButton4 = (ImageView) findViewById(R.id.btnimg4);
        photoButton5 = (ImageView) findViewById(R.id.btnimg5);
        photoButton6 = (ImageView) findViewById(R.id.btnimg6);


        photoButton1.setOnClickListener(this);
        photoButton2.setOnClickListener(this);
        photoButton3.setOnClickListener(this);
        photoButton4.setOnClickListener(this);
        photoButton5.setOnClickListener(this);
        photoButton6.setOnClickListener(this);

        photoPreview1 = (ImageView) findViewById(R.id.img1);
        photoPreview2 = (ImageView) findViewById(R.id.img2);
        photoPreview3 = (ImageView) findViewById(R.id.img3);
        photoPreview4 = (ImageView) findViewById(R.id.img4);
        photoPreview5 = (ImageView) findViewById(R.id.img5);
        photoPreview6 = (ImageView) findViewById(R.id.img6);

        photoPreview1.setOnClickListener(this);
        photoPreview2.setOnClickListener(this);
        photoPreview3.setOnClickListener(this);
        photoPreview4.setOnClickListener(this);
        photoPreview5.setOnClickListener(this);
        photoPreview6.setOnClickListener(this);


        // Choosing a gender swaps the marital status choices and stores a gender filter in prefs.
        // Position 1 loads android_dropdown_status_men and stores "Hanya Perempuan". Every other
        // position, 0 included, loads android_dropdown_status_women and stores "Hanya Laki -
        // Laki".
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Resources res = getResources();
                ArrayAdapter<String> statusAdapter;
                if (position == 1) {

                    prefs.setShowUserGender("Hanya Perempuan");
                    statusAdapter = new ArrayAdapter < String >(EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item,
                            res.getStringArray(R.array.android_dropdown_status_men));
                    maritalStatusSpinner.setAdapter(statusAdapter);
                    // Replacing the adapter drops the current status choice, so the stored status
                    // is selected again when there is one. When the stored text is not in the new
                    // list, getPosition returns -1.
                    if(!session.getMaritalStatus().equalsIgnoreCase("")) {
                        maritalStatusSpinner.setSelection(((ArrayAdapter<String>) maritalStatusSpinner.getAdapter()).getPosition(session.getMaritalStatus()));
                    }

                } else {
                    prefs.setShowUserGender("Hanya Laki - Laki");
                    statusAdapter = new ArrayAdapter <String>(EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item,
                            res.getStringArray(R.array.android_dropdown_status_women));
                    maritalStatusSpinner.setAdapter(statusAdapter);
                    if(!session.getMaritalStatus().equalsIgnoreCase("")) {
                        maritalStatusSpinner.setSelection(((ArrayAdapter<String>) maritalStatusSpinner.getAdapter()).getPosition(session.getMaritalStatus()));
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        zodiacText = (TextView)findViewById(R.id.zodiacText);

        // Runs on each creation while read access is missing. pickImage checks the permission
        // again on its own before it opens the picker.
        checkStoragePermission();
        // The constructor ignores its argument. The task is started only after every view field
        // that populateForm touches has been assigned above.
        new LoadProfileTask("").execute();

    }
    TextView zodiacText;
    private void initSaveListener() {

        // Order matters on save. The checks run top to bottom and stop at the first failure, which
        // shows a message, focuses the field and scrolls to it. Only when every check passes are
        // the values written to the session, and that write must come before UpdateProfileTask, whose
        // onPreExecute reads the session.
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every field and spinner is read before any check, so the values saved are
                // exactly the ones shown at the moment of the tap.
                String bio = bioText.getText().toString();
                String name = nameText.getText().toString();
                String address = addressText.getText().toString();
                String job = jobText.getText().toString();
                String hobby = hobbyText.getText().toString();
                String readiness = readinessText.getText().toString();
                String criteria = criteriaText.getText().toString();
                String hallain = otherInfoText.getText().toString();
                String tinggi = heightText.getText().toString();
                String berat = weightText.getText().toString();
                String date = dateText.getText().toString();
                String cityname = cityText.getText().toString();

                // Spinner choices are compared and saved by their display text. The prompt entries
                // are therefore found by matching that text, not by position.
                String pendik = educationSpinner.getSelectedItem().toString();

                String suku = tribeSpinner.getSelectedItem().toString();

                String agama = religionSpinner.getSelectedItem().toString();

                String statusnikah = maritalStatusSpinner.getSelectedItem().toString();

                String punyaanak = childrenSpinner.getSelectedItem().toString();

                String merokok = smokingSpinner.getSelectedItem().toString();
                String tipebadan = bodyTypeSpinner.getSelectedItem().toString();
                String target = targetSpinner.getSelectedItem().toString();
                String anakke = birthOrderSpinner.getSelectedItem().toString();
                String darisaudara = siblingsSpinner.getSelectedItem().toString();
                String bertato = tattooSpinner.getSelectedItem().toString();
                String jeniskelamin = genderSpinner.getSelectedItem().toString();


                // A photo must exist either on the server, shown by a non-empty stored first photo
                // URL, or as a new crop in the first preview. Suppose a new user taps slot 3 while
                // preview 1 is empty. handleCropResult puts the crop in preview 1 and sets
                // photoUri1, so this check passes.
                if(session.getProfilePhoto1().equalsIgnoreCase("") && photoUri1 == null){
                    showMessage("Lengkapi minimal 1 foto profile kakak..");
                }else if(name.length() < 2){
                    // A name of one character fails, and two letters such as "Al" pass. The name
                    // filter has already kept digits and symbols out.
                    showMessage("Masa namanya gitu..");
                    nameText.requestFocus();
                    View view1 = findViewById(R.id.nama_text);
                    scrollToView(scrollContainer, view1);
                }else if(bio.length() < 10) {
                    // A bio prefilled by populateForm counts toward the ten characters. Its
                    // starter text is twenty characters long and passes.
                    showMessage("Ceritakan lebih detil tentang dirimu.. ");
                    bioText.requestFocus();
                    View view1 = findViewById(R.id.bio_text);
                    scrollToView(scrollContainer, view1);
                }else if((date.length() < 10 && date.length() > 1) || date.length() < 4){
                    // Lengths 0 to 9 fail and 10 or more pass. A length under 4 fails by the
                    // second clause, and 4 to 9 fails by the first. The picker writes ten
                    // characters for a four-digit year, such as "1990-10-21".
                    showMessage("Isi Tanggal Lahir kakak dengan benar contoh 1990-10-21");
                    dateText.requestFocus();
                    View view1 = findViewById(R.id.date_text);
                    scrollToView(scrollContainer, view1);
                }else if(jeniskelamin.equalsIgnoreCase("Pilih Jenis Kelamin")){
                    // Fails only while the spinner shows the prompt entry. The text is compared
                    // without case.
                    showMessage("Isi jenis kelamin dengan benar..");
                    genderSpinner.requestFocus();
                    View view1 = findViewById(R.id.jeniskelaminid);
                    scrollToView(scrollContainer, view1);
                }else if(job.length() < 3){
                    // The job needs three characters. Its first letter is capitalised later, and
                    // this length check makes that step safe.
                    showMessage("Tulis Pekerjaan dengan benar..");
                    jobText.requestFocus();
                    View view1 = findViewById(R.id.pekerjaan_text);
                    scrollToView(scrollContainer, view1);
                }else if(pendik.equalsIgnoreCase("Pilih Pendidikan Terakhir")){
                    // Education, religion, marital status and body type each fail only while their
                    // spinner shows its prompt text. The status prompt has to match in both
                    // gender-specific status arrays, since the gender listener can load either
                    // one.
                    showMessage("Isi Pendidikan dengan benar..");
                    educationSpinner.requestFocus();

                    View view1 = findViewById(R.id.pendiikanid);
                    scrollToView(scrollContainer, view1);
                }else if(agama.equalsIgnoreCase("Pilih Agama")){
                    showMessage("Isi Agama dengan benar..");
                    religionSpinner.requestFocus();
                    View view1 = findViewById(R.id.agamaid);
                    scrollToView(scrollContainer, view1);
                } else if(cityname.equalsIgnoreCase("")) {
                    // Only empty text fails. Text made only of spaces is not empty and passes.
                    showMessage("Isi Kota dengan benar..");
                    cityText.requestFocus();
                    View view1 = findViewById(R.id.kota_text);
                    scrollToView(scrollContainer, view1);
                }  else if(statusnikah.equalsIgnoreCase("Pilih Status kakak")) {
                    showMessage("Isi Status dengan benar..");
                    maritalStatusSpinner.requestFocus();
                    View view1 = findViewById(R.id.statusid);
                    scrollToView(scrollContainer, view1);
                }else if(tipebadan.equalsIgnoreCase("Pilih Tipe Badan kakak")) {
                    showMessage("Isi tipe badan dengan benar..");
                    bodyTypeSpinner.requestFocus();

                    View view1 = findViewById(R.id.proporsionalid);
                    scrollToView(scrollContainer, view1);
                } else {
                    // Safe because the checks above ensure bio has at least ten characters and job
                    // at least three, so substring(0, 1) always has a character. For example,
                    // "guru" becomes "Guru", and a text that already starts with a capital stays
                    // the same.
                    bio  =  bio.substring(0, 1).toUpperCase() + bio.substring(1);
                    job = job.substring(0,1).toUpperCase() + job.substring(1);

                    // Only bio and job are changed, by the capitalisation above. Name, date, city
                    // and the other text fields are stored as typed, and starter texts from
                    // populateForm are stored too unless the user replaced them.
                    session.setBio(bio);

                    session.setUsername(name);
                    session.setGender(jeniskelamin);
                    session.setBirthDate(date);
                    session.setAddress(address);
                    session.setCity(cityname);
                    session.setOccupation(job);
                    session.setHobby(hobby);
                    session.setReadiness(readiness);
                    session.setCriteria(criteria);
                    // Birth order, sibling count, marriage target and ethnicity are stored only
                    // when the choice does not contain "Pilih". A prompt entry therefore leaves
                    // the value stored earlier in place.
                    if(!anakke.contains("Pilih")){
                        session.setChildOrder(anakke);
                    }
                    if(!darisaudara.contains("Pilih")) {
                        session.setSiblingCount(darisaudara);
                    }

                    // Unlike the four choices guarded by "Pilih", tattoo, has-children and smoking
                    // are saved as shown, prompt entry included.
                    session.setTattoo(bertato);
                    if(!target.contains("Pilih")) {
                        session.setMarriageTarget(target);
                    }
                    session.setOtherMatters(hallain);
                    session.setHeight(tinggi);
                    session.setWeight(berat);
                    session.setEducation(pendik);
                    if(!suku.contains("Pilih")) {
                        session.setEthnicity(suku);
                    }
                    session.setReligion(agama);
                    session.setMaritalStatus(statusnikah);
                    session.setHasChildren(punyaanak);

                    session.setSmoking(merokok);
                    session.setBodyType(tipebadan);

                    // A new task object is made for each save, because an AsyncTask instance can
                    // be executed only once.
                    new UpdateProfileTask("").execute();


                }
            }
        });
    }
    /**
     * Scrolls vertically only; the x offset gathered in point is not used. Passing the view as the
     * first descendant, with its parent, makes its own top part of the sum.
     */
    private void scrollToView(final ScrollView scrollView, final View view) {
        Point point = new Point();
        getDeepChildOffset(scrollView, view.getParent(), view, point);
        scrollView.smoothScrollTo(0, point.y);
    }
    // Sums the offsets of the view and its parents up to the scroll container.
    private void getDeepChildOffset(ViewGroup scrollView, ViewParent viewParent, View descendant, Point point) {
        // Precondition: descendant must lie inside scrollView. Otherwise the climb runs past the
        // view hierarchy, where a parent is not a ViewGroup and the cast fails.
        ViewGroup parent = (ViewGroup) viewParent;
        point.x += descendant.getLeft();
        // Each top is measured from its parent, so summing them gives the distance from the top of
        // the scroll content. Take a field with top 40 inside a layout with top 300 that sits
        // directly in the ScrollView: the first call adds 40, and the second adds 300 and stops,
        // giving y = 340.
        point.y += descendant.getTop();
        if(!parent.equals(scrollView)) {
            getDeepChildOffset(scrollView, parent.getParent(), parent, point);
        }
    }



    /**
     * Shows a dialog that cannot be cancelled and whose only button closes it. Each validation
     * failure uses it.
     */
    public void showMessage(String msg){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.context);

        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    private SimpleDateFormat dateFormat;
    private DatePickerDialog datePickerDialog;
    private Spinner tribeSpinner;
    private Spinner educationSpinner;
    private Spinner religionSpinner;
    private Spinner maritalStatusSpinner;
    private Spinner childrenSpinner;
    private Spinner genderSpinner;
    private Spinner smokingSpinner;
    private Spinner bodyTypeSpinner;
    private Spinner tattooSpinner;
    private Spinner targetSpinner;
    private Spinner birthOrderSpinner;
    private Spinner siblingsSpinner;

    private void initDatePicker() {
        // Locale.US keeps the formatted digits in ASCII whatever the device locale is. The
        // ten-character check on save and the value sent to the server then see the same form.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Calendar newCalendar = Calendar.getInstance();

        // The dialog opens on year 1994, the current month and day 10. It does not open on the
        // date already in dateText.
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // Calendar and DatePicker both count months from 0, so monthOfYear goes into set
                // unchanged. Picking 21 October 1990 gives monthOfYear 9, and the format gives
                // "1990-10-21".
                newDate.set(year, monthOfYear, dayOfMonth);
                int displayMonth = monthOfYear + 1;

                // Replaces whatever dateText held. Apart from populateForm, this is the only place
                // in the class that writes dateText.
                dateText.setText(dateFormat.format(newDate.getTime()));
            }

        },1994,newCalendar.get(Calendar.MONTH),10);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoaded) {
        }


    }
    @Override
    public void onClick(View view) {
        // The button and the preview with the same number open the same slot, so tapping either
        // one picks a photo for that slot.
        switch (view.getId()) {

            case R.id.btnimg1:

                pickImage("1");
                break;

            case R.id.btnimg2:

                pickImage("2");
                break;

            case R.id.btnimg3:

                pickImage("3");
                break;
            case R.id.btnimg4:

                pickImage("4");
                break;

            case R.id.btnimg5:

                pickImage("5");
                break;
            case R.id.btnimg6:
                pickImage("6");
                break;

            case R.id.img1:

                pickImage("1");
                break;

            case R.id.img2:

                pickImage("2");
                break;

            case R.id.img3:

                pickImage("3");
                break;
            case R.id.img4:

                pickImage("4");
                break;


            case R.id.img5:

                pickImage("5");
                break;
            case R.id.img6:
                pickImage("6");
                break;
        }
    }

    /**
     * Required by UCropFragmentCallback. No loader is shown here.
     */
    @Override
    public void loadingProgress(boolean showLoader) {

    }

    /**
     * Shows uCrop's own error message when the result carries one, and a generic string resource
     * otherwise.
     */
    private void handleCropError(Intent result) {
        Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(context, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    boolean isLoaded = false;


    private LinearLayout imageTrayLayout;

    /**
     * The slot is kept in one stored value. A second tap before the crop returns replaces it, and
     * the result is then placed according to the newer slot.
     */
    private void pickImage(String slot) {
        // The tapped slot is kept in the session under "imgke". startCrop and handleCropResult read it
        // back after the external picker and the cropper return.
        session.setPreference("imgke", slot);
        // Without read access the picker does not open. The permission is requested instead, and
        // the user has to tap the photo again after granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(EditProfileActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.permission_read_storage_rationale),
                    101);
        } else {
            // GET_CONTENT with CATEGORY_OPENABLE asks for content that can be opened as a stream.
            // uCrop later reads that content as its source.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later the picker is narrowed to JPEG and PNG. Older versions
                // accept any image type.
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
            }
            // The chooser lets the user pick among apps. Its result comes back to onActivityResult
            // with PICK_IMAGE_REQUEST_CODE.
            startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.label_select_picture)),
                    PICK_IMAGE_REQUEST_CODE);
        }
    }

    // Crops made on this screen so far; each crop gets its own cache file.
    private int cropCount;

    private void startCrop(Uri source) {
        // Stays empty when the stored slot is none of "1" to "6". The file is then named by the
        // crop number alone, such as "_4".
        String name ="";

        // The cache file is named after the tapped slot and numbered by crop, so a crop that
        // handleCropResult puts in a lower empty slot never shares its file with a later crop.
        if (session.getPreference("imgke").equalsIgnoreCase("1")) {
            name = "SampleCropImage1";
        }else if (session.getPreference("imgke").equalsIgnoreCase("2")) {
            name = "SampleCropImage2";
        }else if (session.getPreference("imgke").equalsIgnoreCase("3")) {
            name = "SampleCropImage3";
        }else if (session.getPreference("imgke").equalsIgnoreCase("4")) {
            name = "SampleCropImage4";
        }else if (session.getPreference("imgke").equalsIgnoreCase("5")) {
            name = "SampleCropImage5";
        }else if (session.getPreference("imgke").equalsIgnoreCase("6")) {
            name = "SampleCropImage6";
        }

        // The options set PNG output and cap the decoded bitmap at 640. The builder below adds a
        // square frame and a result no larger than 512 by 512.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setMaxBitmapSize(640);

        // Pre-incrementing gives the first crop the number 1. If the third crop on this screen
        // comes from slot 3, it is written to SampleCropImage3_3 in the cache folder. The
        // destination is a file Uri, which uploadPhotos turns back into a File through getPath.
        UCrop.of(source, Uri.fromFile(new File(getCacheDir(), name + "_" + (++cropCount))))
                .withAspectRatio(1, 1)
                .withMaxResultSize(512, 512)
                .withOptions(options)
                .start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is routed here. A cancelled pick or crop does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_IMAGE_REQUEST_CODE) {
                // The Uri of the picked image. When it is missing, a toast is shown and no crop
                // starts.
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    startCrop(selectedUri);
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }

        }
        // Checked apart from RESULT_OK and for any request code, so an error result from uCrop
        // always reaches handleCropError.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }


    // Puts the cropped image into the first empty preview up to the selected slot.
    private void handleCropResult(Intent result) {
        // UCrop.getOutput gives the destination Uri that was passed in startCrop. When it is null,
        // a toast is shown and the previews and Uris stay as they were.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {

            // Slot 1 always replaces the first preview. A higher slot takes the lowest preview
            // whose drawable is null, counting from 1, and falls back to its own slot only when
            // every lower preview holds an image; its own slot is then replaced even if filled.
            // Tapping slot 4 with previews 1 and 2 filled and 3 empty puts the crop in preview 3
            // and photoUri3.
            if (session.getPreference("imgke").equalsIgnoreCase("1")) {
                // The view is cleared before setting the Uri because ImageView.setImageURI does
                // not reload when given the Uri it already shows.
                photoPreview1.setImageDrawable(null);
                photoPreview1.setImageURI(resultUri);
                photoUri1=resultUri;
            }else if (session.getPreference("imgke").equalsIgnoreCase("2")) {
                if(photoPreview1.getDrawable() == null) {
                    photoPreview1.setImageDrawable(null);
                    photoPreview1.setImageURI(resultUri);
                    photoUri1=resultUri;
                } else {
                    photoPreview2.setImageDrawable(null);
                    photoPreview2.setImageURI(resultUri);
                    photoUri2=resultUri;
                }
            }else if (session.getPreference("imgke").equalsIgnoreCase("3")) {
                if(photoPreview1.getDrawable() == null) {
                    photoPreview1.setImageDrawable(null);
                    photoPreview1.setImageURI(resultUri);
                    photoUri1=resultUri;
                } else if(photoPreview2.getDrawable() == null){
                    photoPreview2.setImageDrawable(null);
                    photoPreview2.setImageURI(resultUri);
                    photoUri2=resultUri;
                } else {
                    photoPreview3.setImageDrawable(null);
                    photoPreview3.setImageURI(resultUri);
                    photoUri3=resultUri;
                }
            }else if (session.getPreference("imgke").equalsIgnoreCase("4")) {
                if(photoPreview1.getDrawable() == null) {
                    photoPreview1.setImageDrawable(null);
                    photoPreview1.setImageURI(resultUri);
                    photoUri1=resultUri;
                } else if(photoPreview2.getDrawable() == null){
                    photoPreview2.setImageDrawable(null);
                    photoPreview2.setImageURI(resultUri);
                    photoUri2=resultUri;
                }else if(photoPreview3.getDrawable() == null){
                    photoPreview3.setImageDrawable(null);
                    photoPreview3.setImageURI(resultUri);
                    photoUri3=resultUri;
                } else {
                    photoPreview4.setImageDrawable(null);
                    photoPreview4.setImageURI(resultUri);
                    photoUri4=resultUri;
                }
            }else if (session.getPreference("imgke").equalsIgnoreCase("5")) {
                if(photoPreview1.getDrawable() == null) {
                    photoPreview1.setImageDrawable(null);
                    photoPreview1.setImageURI(resultUri);
                    photoUri1=resultUri;
                } else if(photoPreview2.getDrawable() == null){
                    photoPreview2.setImageDrawable(null);
                    photoPreview2.setImageURI(resultUri);
                    photoUri2=resultUri;
                }else if(photoPreview3.getDrawable() == null){
                    photoPreview3.setImageDrawable(null);
                   photoPreview3.setImageURI(resultUri);
                    photoUri3=resultUri;
                }else if(photoPreview4.getDrawable() == null){
                    photoPreview4.setImageDrawable(null);
                    photoPreview4.setImageURI(resultUri);
                    photoUri4=resultUri;
                } else {
                    photoPreview5.setImageDrawable(null);
                    photoPreview5.setImageURI(resultUri);
                    photoUri5=resultUri;
                }
            }else if (session.getPreference("imgke").equalsIgnoreCase("6")) {
                if(photoPreview1.getDrawable() == null) {
                    photoPreview1.setImageDrawable(null);
                    photoPreview1.setImageURI(resultUri);
                    photoUri1=resultUri;
                } else if(photoPreview2.getDrawable() == null){
                    photoPreview2.setImageDrawable(null);
                    photoPreview2.setImageURI(resultUri);
                    photoUri2=resultUri;
                }else if(photoPreview3.getDrawable() == null){
                    photoPreview3.setImageDrawable(null);
                    photoPreview3.setImageURI(resultUri);
                    photoUri3=resultUri;
                }else if(photoPreview4.getDrawable() == null){
                    photoPreview4.setImageDrawable(null);
                    photoPreview4.setImageURI(resultUri);
                    photoUri4=resultUri;
                }else if(photoPreview5.getDrawable() == null){
                    photoPreview5.setImageDrawable(null);
                    photoPreview5.setImageURI(resultUri);
                    photoUri5=resultUri;
                } else {
                    photoPreview6.setImageDrawable(null);
                    photoPreview6.setImageURI(resultUri);
                    photoUri6=resultUri;
                }
            }
        } else {
            // Reached when uCrop reports success but gives no output Uri.
            Toast.makeText(EditProfileActivity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {
        // Fragment-hosted crops report here. Result codes other than OK and error, such as a
        // cancel, are ignored.
        switch (result.mResultCode) {
            case RESULT_OK:
                handleCropResult(result.mResultData);
                break;
            case UCrop.RESULT_ERROR:
                handleCropError(result.mResultData);
                break;
        }
    }

    /**
     * Runs only on API 16 and later and only while read access is missing; otherwise nothing is
     * shown. The dialog cannot be cancelled, so the user has to tap Ok, which starts the request.
     */
    public void checkStoragePermission() {

        // Same condition as in pickImage, so both paths agree on when a request is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);

            builder.setMessage("Please allow media Storage read permission");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            getString(R.string.permission_read_storage_rationale),
                            101);
                }
            });

            builder.setCancelable(false);
            builder.show();

        }
    }

    /**
     * Both callers pass request code 101, so any result comes back under that code.
     */
    protected void requestPermission(final String permission, final String rationale, final int requestCode) {
        // When the system says a rationale should be shown, an alert explains first and its OK
        // button starts the request. Its cancel button has a null listener and only closes the
        // dialog. Otherwise the request goes straight to the system.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showAlertDialog(getString(R.string.permission_title_rationale), rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(EditProfileActivity.this,
                                    new String[]{permission},
                                    requestCode);
                        }
                    }, getString(R.string.label_ok), null,
                    getString(R.string.label_cancel));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Keeps the shown dialog in alertDialog. A later call replaces that reference.
     */
    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener onPositiveButtonClickListener,
                        String positiveText, DialogInterface.OnClickListener onNegativeButtonClickListener,
                        String negativeText) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(EditProfileActivity.this);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText,onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText,onNegativeButtonClickListener);
        alertDialog =builder.show();
    }
    /**
     * Loads asynchronously with a cross-fade and a center crop. It uses the context field, so
     * initViews must have run before it is called.
     */
    public void loadImageInto(ImageView iv, String url) {//load web image to imageView

        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().centerCrop()).into(iv);
    }

    /**
     * Does no network work. doInBackground returns an empty string, and onPostExecute fills the
     * form from the session on the UI thread.
     */
    public class LoadProfileTask extends AsyncTask<URL,String,String> {
        /**
         * Read from the session when the task object is built in initViews, before execute runs.
         */
        String gender = session.getGender();
        String birthDate = session.getBirthDate();

        String placeholder = "";
        /**
         * The argument is ignored, and placeholder stays empty.
         */
        public LoadProfileTask(String placeholder){

        }
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(URL... urls) {

            return "";
        }

        @Override
        protected void onPostExecute(String json) {
            // The json argument is not read; every value comes from the session.
            populateForm(json);


        }
        /**
         * Runs on the UI thread from onPostExecute, after initViews has created every view it
         * touches.
         */
        protected void populateForm(String jsonResult){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Full width, and a height set to the x of the Point from ScreenUtils.getScreenSize.
            // If that x is the screen width, the tray is square.
            params.height = ScreenUtils.getScreenSize(EditProfileActivity.this.getWindowManager()).x;

            imageTrayLayout.setLayoutParams(params);
            // The form is filled only when the stored username has at least two characters;
            // otherwise each field keeps its layout default. The save check asks for the same
            // two-character minimum.
            if (session.getUsername().length()>1) {


                // A stored photo URL is loaded only when it is non-empty and longer than ten
                // characters. Shorter values leave that preview as it is.
                if(!session.getProfilePhoto1().equalsIgnoreCase("") && session.getProfilePhoto1().length() >10){
                    loadImageInto(photoPreview1,session.getProfilePhoto1());
                }
                if(!session.getProfilePhoto2().equalsIgnoreCase("") && session.getProfilePhoto2().length() >10){
                    loadImageInto(photoPreview2,session.getProfilePhoto2());
                }


                if(!session.getProfilePhoto3().equalsIgnoreCase("") && session.getProfilePhoto3().length() >10){
                    loadImageInto(photoPreview3,session.getProfilePhoto3());
                }

                if(!session.getProfilePhoto4().equalsIgnoreCase("") && session.getProfilePhoto4().length() >10){
                    loadImageInto(photoPreview4,session.getProfilePhoto4());
                }

                if(!session.getProfilePhoto5().equalsIgnoreCase("") && session.getProfilePhoto5().length() >10){
                    loadImageInto(photoPreview5,session.getProfilePhoto5());
                }
                if(!session.getProfilePhoto6().equalsIgnoreCase("") && session.getProfilePhoto6().length() >10){
                    loadImageInto(photoPreview6,session.getProfilePhoto6());
                }


                // Bio, address, criteria and other info fall back to fixed starter text when the
                // stored value is empty or the literal text "null". That text then sits in the
                // field as real input and is saved unless the user changes it.
                if(!session.getBio().equalsIgnoreCase("null") && !session.getBio().equalsIgnoreCase("")){
                    bioText.setText(session.getBio());
                }else{
                    bioText.setText("Saya itu orangnya...");
                }

                if(!session.getAddress().equalsIgnoreCase("null") && !session.getAddress().equalsIgnoreCase("")){
                    addressText.setText(session.getAddress());
                }else{
                    addressText.setText("di depan KUA...");
                }


                // Job, hobby, readiness, height and weight are set as stored, with no check for
                // "null" or empty.
                jobText.setText(session.getOccupation());
                hobbyText.setText(session.getHobby());
                readinessText.setText(session.getReadiness());
                if(!session.getCriteria().equalsIgnoreCase("null") && !session.getCriteria().equalsIgnoreCase("")){
                    criteriaText.setText(session.getCriteria());
                }else{
                    criteriaText.setText("Kriteria pasangan saya adalah..");
                }
                if(!session.getOtherMatters().equalsIgnoreCase("null") && !session.getOtherMatters().equalsIgnoreCase("")){
                    otherInfoText.setText(session.getOtherMatters());
                }else{
                    otherInfoText.setText("Info lain..");
                }
                heightText.setText(session.getHeight());
                weightText.setText(session.getWeight());

                nameText.setText(session.getUsername());
                dateText.setText(session.getBirthDate());
                cityText.setText(session.getCity());
                // getPosition gives the index of the stored text in the spinner's adapter, so the
                // selection matches only when the stored text equals an entry exactly.
                // ArrayAdapter.getPosition returns -1 when no entry matches.
                siblingsSpinner.setSelection(((ArrayAdapter<String>)siblingsSpinner.getAdapter()).getPosition(session.getSiblingCount()));
                tattooSpinner.setSelection(((ArrayAdapter<String>)tattooSpinner.getAdapter()).getPosition(session.getTattoo()));
                targetSpinner.setSelection(((ArrayAdapter<String>)targetSpinner.getAdapter()).getPosition(session.getMarriageTarget()));
                birthOrderSpinner.setSelection(((ArrayAdapter<String>)birthOrderSpinner.getAdapter()).getPosition(session.getChildOrder()));

                educationSpinner.setSelection(((ArrayAdapter<String>) educationSpinner.getAdapter()).getPosition(session.getEducation()));
                // Selecting a gender lets the gender listener swap the status adapter and select
                // the stored status again. The status selection three lines down is made against
                // whichever adapter is in place at that moment.
                genderSpinner.setSelection(((ArrayAdapter<String>) genderSpinner.getAdapter()).getPosition(session.getGender()));
                tribeSpinner.setSelection(((ArrayAdapter<String>) tribeSpinner.getAdapter()).getPosition(session.getEthnicity()));
                religionSpinner.setSelection(((ArrayAdapter<String>) religionSpinner.getAdapter()).getPosition(session.getReligion()));
                maritalStatusSpinner.setSelection(((ArrayAdapter<String>) maritalStatusSpinner.getAdapter()).getPosition(session.getMaritalStatus()));
                childrenSpinner.setSelection(((ArrayAdapter<String>) childrenSpinner.getAdapter()).getPosition(session.getHasChildren()));
                smokingSpinner.setSelection(((ArrayAdapter<String>) smokingSpinner.getAdapter()).getPosition(session.getSmoking()));
                bodyTypeSpinner.setSelection(((ArrayAdapter<String>) bodyTypeSpinner.getAdapter()).getPosition(session.getBodyType()));

                // Moves focus to the first photo button. If focus fell on dateText instead, its
                // focus listener would open the date picker.
                photoButton1.requestFocus();

            }



        }
    }

    /**
     * Skips the call when the dialog is already showing.
     */
    private void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * A blocking call, so it must run off the main thread; UpdateProfileTask calls it from
     * doInBackground. It returns the response body text, or null when the request throws
     * IOException.
     */
    public String postJson(String json) {

        // A new client is made for each call.
        OkHttpClient client = new OkHttpClient();
        String result = null;

        // The endpoint is the session's server URL joined directly to AppUtils.URL_UPDATE_PROFILE,
        // with no separator added here.
        final String url = session.getServerUrl() +AppUtils.URL_UPDATE_PROFILE;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(JSON, json);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            // OkHttp does not throw on HTTP error statuses, so an error page comes back as text.
            // handleUpdateResult then shows the outage dialog unless that text contains "hasil".
            Response response = client.newCall(request).execute();

            return result = response.body().string();

        } catch (IOException e) {

        }

        return result;
    }

    /**
     * Builds the JSON on the UI thread from the session, then uploads photos and posts the profile on a
     * worker thread.
     */
    public class UpdateProfileTask extends AsyncTask<URL,String,String> {
        /**
         * Built in onPreExecute on the UI thread and read in doInBackground. AsyncTask runs
         * doInBackground only after onPreExecute returns.
         */
        JSONObject payload = null;
        String response;

        /**
         * The argument is ignored.
         */
        public UpdateProfileTask(String placeholder){

        }
        @Override
        protected void onPreExecute() {

            // The progress dialog is shown before the payload is built. handleUpdateResult hides
            // it first, whatever the result.
            progressDialog.setMessage("memperbarui profile... ");
            showProgress();

            // Reads the session, which the save click has just written, so this runs after that write.
            payload = new JSONObject();
            try {

                // The token comes from prefs. Every other value except the timestamps is read from
                // the session.
                payload.put("token", prefs.getStringPreference("token"));

                // Name, bio, address, hobby, criteria and other matters go through
                // AppUtils.encodeText. Occupation and the other values go as stored.
                payload.put("nama", AppUtils.encodeText(session.getUsername()));

                // JSONObject.put replaces an existing key. The last_login put near the end
                // therefore overwrites this value with a time taken a moment later.
                payload.put("last_login", AppUtils.getCurrentDateTime());
                payload.put("email", session.getEmail());

                payload.put("tanggallahir", session.getBirthDate());

                payload.put("kota", session.getCity());
                payload.put("bio", AppUtils.encodeText(session.getBio()));
                payload.put("jeniskelamin", session.getGender());

                payload.put("alamat", AppUtils.encodeText(session.getAddress()));

                payload.put("pekerjaan", session.getOccupation());
                payload.put("hobi", AppUtils.encodeText(session.getHobby()));
                payload.put("anakke", session.getChildOrder());
                payload.put("darisaudara", session.getSiblingCount());
                payload.put("kesiapanmenikah", session.getReadiness());
                payload.put("targetmenikah", session.getMarriageTarget());
                payload.put("kriteriapasangan", AppUtils.encodeText(session.getCriteria()));
                payload.put("hallain", AppUtils.encodeText(session.getOtherMatters()));
                payload.put("pendidikan", session.getEducation());

                payload.put("suku", session.getEthnicity());
                payload.put("agama", session.getReligion());
                payload.put("statusnikah", session.getMaritalStatus());
                payload.put("memilikianak", session.getHasChildren());


                payload.put("merokok", session.getSmoking());

                payload.put("bertato", session.getTattoo());
                payload.put("tinggi", session.getHeight());
                payload.put("berat", session.getWeight());
                payload.put("tipebadan", session.getBodyType());


                payload.put("updated_at", AppUtils.getCurrentDateTime());

                // Location values are sent as stored in the session; nothing here refreshes them.
                payload.put("longitude",session.getUserLong());
                payload.put("latitude",session.getUserLat());
                payload.put("last_login", AppUtils.getCurrentDateTime());
            }catch (JSONException ex){
                // A JSONException stops the remaining puts. The keys already added stay, and
                // doInBackground still sends that partial payload.
                ex.printStackTrace();
            }


        }
        @Override
        protected String doInBackground(URL... urls) {

            // The photos are uploaded first. When the upload gets no reply the profile is not
            // posted, and the null result shows the outage dialog.
            response = uploadPhotos() == null ? null : postJson(payload.toString());
            // Kept in the response field and returned. onPostExecute gets null after a failed
            // upload or a failed post.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            handleUpdateResult(result);


        }
        /**
         * hideProgress runs first, so the progress dialog is closed before any result dialog
         * appears.
         */
        protected void handleUpdateResult(String result){
            hideProgress();
            // Only a body containing "hasil" is parsed; null or any other text shows the outage
            // dialog at the end. getString throws JSONException when "status" or "hasil" is
            // missing, which the catch below swallows, so no dialog is shown.
            if(result!=null && result.contains("hasil")){
                try {
                    JSONObject parent = new JSONObject(result);

                    // The status is compared as text. org.json's getString turns a number into
                    // text, so a status sent as the string "1" or as the number 1 both pass.
                    if(parent.getString("status").equalsIgnoreCase("1")) {

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setMessage("Yai !!, profilnya berhasil diperbarui");

                        builder.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // MainActivity opens and this screen closes only after Ok
                                        // is tapped. The success dialog cannot be cancelled, so
                                        // the user must tap it.
                                        Intent intent = new Intent(EditProfileActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                });



                        builder.show();
                    }else {

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        // The server's "hasil" text is shown as the error. Ok keeps the user on
                        // the form with the entered values, and Exit signs out.
                        builder.setCancelable(true);
                        builder.setTitle("Error");
                        builder.setMessage(parent.getString("hasil"));

                        builder.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                }).setNegativeButton("Exit",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // A "gmail" login signs out of Google, and any other login
                                        // type signs out of Facebook. In both cases the session is
                                        // cleared at once, without waiting for the Google sign-out
                                        // task, whose listener only shows a toast.
                                        if (prefs.getStringPreference("login").equalsIgnoreCase("gmail")){

                                            googleSignInClient.signOut().addOnCompleteListener(EditProfileActivity.this, new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(Task<Void> task) {
                                                    Toast.makeText(EditProfileActivity.this, "Logged Out Gmail", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            session.clearSession();

                                        }else {
                                            LoginManager.getInstance().logOut();
                                            Toast.makeText(EditProfileActivity.this, "Logged Out facebook", Toast.LENGTH_SHORT).show();
                                            session.clearSession();
                                        }


                                        // SplashActivity is started and this activity, whose
                                        // session is gone, is finished.
                                        Intent intent = new Intent(EditProfileActivity.this, SplashActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                        builder.show();
                    }



                }catch (JSONException ex){
                    ex.printStackTrace();
                }
            } else {
                // Reached on null, which comes from a failed upload, a failed post or an
                // IOException, and on any body without "hasil". Both buttons only close the
                // dialog.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setTitle("Error");
                builder.setMessage("Server sedang gangguan, coba lagi beberapa saat.");

                builder.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }).setNegativeButton("Exit",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                builder.show();
            }




        }
    }

    /**
     * A blocking call, made from doInBackground. It sends the email and each newly cropped photo
     * in one multipart form; with no new photos the form holds only the email and is still sent.
     * It returns the body text, or null on IOException, which stops the profile post.
     */
    public String uploadPhotos() {

        OkHttpClient client = new OkHttpClient();

        final String url = session.getServerUrl() +AppUtils.URL_UPLOAD_PHOTOS;

        String safeEmail = session.getEmail().replaceAll("[^a-zA-Z0-9.]", "");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);


        // The email part carries the address as stored, not the stripped form used in the file
        // names.
        builder.addFormDataPart("email", session.getEmail());

        // Part names foto1 to foto6 follow the slot number, and slot N always gets the file name
        // ending _profileN.png. A new upload to a slot therefore reuses the same name and URL.
        if(photoUri1!=null) {
            builder.addFormDataPart("foto1", safeEmail + "_profile1.png", RequestBody.create(PNG_MEDIA_TYPE, new File(photoUri1.getPath())));
            // The photo URL goes into the session while the form is being built, before the request
            // runs. The session therefore points at the new file name even if the upload then fails.
            session.setProfilePhoto1(prefs.getUploadUrl() + "/" +safeEmail + "_profile1.png");
        }
        if(photoUri2!=null) {
            builder.addFormDataPart("foto2", safeEmail + "_profile2.png", RequestBody.create(PNG_MEDIA_TYPE, new File(photoUri2.getPath())));
            session.setProfilePhoto2(prefs.getUploadUrl() + "/" +safeEmail + "_profile2.png");
        }

        if(photoUri3!=null) {
            builder.addFormDataPart("foto3", safeEmail + "_profile3.png", RequestBody.create(PNG_MEDIA_TYPE, new File(photoUri3.getPath())));
            session.setProfilePhoto3(prefs.getUploadUrl() + "/" +safeEmail + "_profile3.png");
        }

        if(photoUri4!=null) {
            builder.addFormDataPart("foto4", safeEmail + "_profile4.png", RequestBody.create(PNG_MEDIA_TYPE, new File(photoUri4.getPath())));
            session.setProfilePhoto4(prefs.getUploadUrl() + "/" +safeEmail + "_profile4.png");
        }

        if(photoUri5!=null) {
            builder.addFormDataPart("foto5", safeEmail + "_profile5.png", RequestBody.create(PNG_MEDIA_TYPE, new File(photoUri5.getPath())));
            session.setProfilePhoto5(prefs.getUploadUrl() + "/" +safeEmail + "_profile5.png");
        }

        if(photoUri6!=null) {
            builder.addFormDataPart("foto6", safeEmail + "_profile6.png", RequestBody.create(PNG_MEDIA_TYPE, new File(photoUri6.getPath())));
            session.setProfilePhoto6(prefs.getUploadUrl() + "/" +safeEmail + "_profile6.png");
        }
        // Built once with all parts. A RequestBody made from a File reads that file when the
        // request is written, so the cache file must still exist at that point.
        RequestBody multipartBody = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();
        try {
            // Any HTTP status counts as a reply and returns its body text.
            Response response = client.newCall(request).execute();


            return  response.body().string();

        } catch (IOException e) {
        }
        // Reached only when the call or reading the body throws IOException.
        return null ;

    }


    /**
     * Closes the dialog only when it is showing.
     */
    private void hideProgress() {

        if (context != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
    }

    /**
     * Suggestions for the city field. AutoCompleteTextView matches them against typed text, and a
     * picked entry goes into the field with its exact spelling and spacing.
     */
    private static final String[] regencyNames = {
            "Kabupaten Aceh Barat ",
            "Kabupaten Aceh Barat Daya ",
            "Kabupaten Aceh Besar",
            "Kabupaten Aceh Jaya",
            "Kabupaten Aceh Selatan",
            "Kabupaten Aceh Singkil",
            "kota",
            "Kabupaten Aceh Tamiang",
            "Kabupaten Aceh Tengah",
            "Kabupaten Aceh Tenggara",
            "Kabupaten Aceh Timur",
            "Kabupaten Aceh Utara",
            "Kabupaten Bener Meriah",
            "Kabupaten Bireuen",
            "Kabupaten Gayo Lues",
            "Kabupaten Nagan Raya",
            "Kabupaten Pidie",
            "Kabupaten Pidie Jaya",
            "Kabupaten Simeulue",
            "kota Banda Aceh",
            "kota Langsa",
            "kota Lhokseumawe",
            "kota Sabang",
            "kota Subulussalam",
            "Kabupaten Asahan",
            "Kabupaten Batubara",
            "Kabupaten Dairi",
            "Kabupaten Deli Serdang",
            "Kabupaten Humbang Hasundutan",
            "Kabupaten Karo",
            "Kabupaten Labuhanbatu",
            "Kabupaten Labuhanbatu Selatan",
            "Kabupaten Labuhanbatu Utara",
            "Kabupaten Langkat",
            "Kabupaten Mandailing Natal",
            "Kabupaten Nias",
            "Kabupaten Nias Barat",
            "Kabupaten Nias Selatan",
            "Kabupaten Nias Utara",
            "Kabupaten Padang Lawas",
            "Kabupaten Padang Lawas Utara",
            "Kabupaten Pakpak Bharat",
            "Kabupaten Samosir",
            "Kabupaten Serdang Bedagai",
            "Kabupaten Simalungun",
            "Kabupaten Tapanuli Selatan",
            "Kabupaten Tapanuli Tengah",
            "Kabupaten Tapanuli Utara",
            "Kabupaten Toba Samosir",
            "kota Binjai",
            "kota Gunungsitoli",
            "kota Medan",
            "kota Padangsidempuan",
            "kota Pematangsiantar",
            "kota Sibolga",
            "kota Tanjungbalai",
            "kota Tebing Tinggi",
            "Kabupaten Bengkulu Selatan",
            "Kabupaten Bengkulu Tengah",
            "Kabupaten Bengkulu Utara",
            "Kabupaten Kaur",
            "Kabupaten Kepahiang",
            "Kabupaten Lebong",
            "Kabupaten Mukomuko",
            "Kabupaten Rejang Lebong",
            "Kabupaten Seluma",
            "kota Bengkulu",
            "Kabupaten Batanghari",
            "Kabupaten Bungo",
            "Kabupaten Kerinci",
            "Kabupaten Merangin",
            "Kabupaten Muaro Jambi",
            "Kabupaten Sarolangun",
            "Kabupaten Tanjung Jabung Barat",
            "Kabupaten Tanjung Jabung Timur",
            "Kabupaten Tebo",
            "kota Jambi",
            "kota Sungai Penuh",
            "Kabupaten Bengkalis",
            "Kabupaten Indragiri Hilir",
            "Kabupaten Indragiri Hulu",
            "Kabupaten Kampar",
            "Kabupaten Kuantan Singingi",
            "Kabupaten Pelalawan",
            "Kabupaten Rokan Hilir",
            "Kabupaten Rokan Hulu",
            "Kabupaten Siak",
            "Kabupaten Kepulauan Meranti",
            "kota Dumai",
            "kota Pekanbaru",
            "Kabupaten Agam",
            "Kabupaten Dharmasraya",
            "Kabupaten Kepulauan Mentawai",
            "Kabupaten Lima Puluh",
            "kota",
            "Kabupaten Padang Pariaman",
            "Kabupaten Pasaman",
            "Kabupaten Pasaman Barat",
            "Kabupaten Pesisir Selatan",
            "Kabupaten Sijunjung",
            "Kabupaten Solok",
            "Kabupaten Solok Selatan",
            "Kabupaten Tanah Datar",
            "kota Bukittinggi",
            "kota Padang",
            "kota Padangpanjang",
            "kota Pariaman",
            "kota Payakumbuh",
            "kota Sawahlunto",
            "kota Solok",
            "Kabupaten Banyuasin",
            "Kabupaten Empat Lawang",
            "Kabupaten Lahat",
            "Kabupaten Muara Enim",
            "Kabupaten Musi Banyuasin",
            "Kabupaten Musi Rawas",
            "Kabupaten Ogan Ilir",
            "Kabupaten Ogan Komering Ilir",
            "Kabupaten Ogan Komering Ulu",
            "Kabupaten Ogan Komering Ulu Selatan",
            "Kabupaten Ogan Komering Ulu Timur",
            "kota Lubuklinggau",
            "kota Pagar Alam",
            "kota Palembang",
            "kota Prabumulih",
            "Kabupaten Lampung Barat",
            "Kabupaten Lampung Selatan",
            "Kabupaten Lampung Tengah",
            "Kabupaten Lampung Timur",
            "Kabupaten Lampung Utara",
            "Kabupaten Mesuji",
            "Kabupaten Pesawaran",
            "Kabupaten Pringsewu",
            "Kabupaten Tanggamus",
            "Kabupaten Tulang Bawang",
            "Kabupaten Tulang Bawang Barat",
            "Kabupaten Way Kanan",
            "kota Bandar Lampung",
            "kota Metro",
            "Kabupaten Bangka",
            "Kabupaten Bangka Barat",
            "Kabupaten Bangka Selatan",
            "Kabupaten Bangka Tengah",
            "Kabupaten Belitung",
            "Kabupaten Belitung Timur",
            "kota Pangkal Pinang",
            "Kabupaten Bintan",
            "Kabupaten Karimun",
            "Kabupaten Kepulauan Anambas",
            "Kabupaten Lingga",
            "Kabupaten Natuna",
            "kota Batam",
            "kota Tanjung Pinang",
            "Kabupaten Tangerang",
            "Kabupaten Serang",
            "Kabupaten Lebak",
            "Kabupaten Pandeglang",
            "kota Tangerang",
            "kota Serang",
            "kota Cilegon",
            "kota Tangerang Selatan",
            "Kabupaten Bandung",
            "Kabupaten Bandung Barat",
            "Kabupaten Bekasi",
            "Kabupaten Bogor",
            "Kabupaten Ciamis",
            "Kabupaten Cianjur",
            "Kabupaten Cirebon",
            "Kabupaten Garut",
            "Kabupaten Indramayu",
            "Kabupaten Karawang",
            "Kabupaten Kuningan",
            "Kabupaten Majalengka",
            "Kabupaten Purwakarta",
            "Kabupaten Subang",
            "Kabupaten Sukabumi",
            "Kabupaten Sumedang",
            "Kabupaten Tasikmalaya",
            "kota Bandung",
            "kota Banjar",
            "kota Bekasi",
            "kota Bogor",
            "kota Cimahi",
            "kota Cirebon",
            "kota Depok",
            "kota Sukabumi",
            "kota Tasikmalaya",
            "Kabupaten Administrasi Kepulauan Seribu",
            "kota Administrasi Jakarta Barat",
            "kota Administrasi Jakarta Pusat",
            "kota Administrasi Jakarta Selatan",
            "kota Administrasi Jakarta Timur",
            "kota Administrasi Jakarta Utara",
            "Kabupaten Banjarnegara",
            "Kabupaten Banyumas",
            "Kabupaten Batang",
            "Kabupaten Blora",
            "Kabupaten Boyolali",
            "Kabupaten Brebes",
            "Kabupaten Cilacap",
            "Kabupaten Demak",
            "Kabupaten Grobogan",
            "Kabupaten Jepara",
            "Kabupaten Karanganyar",
            "Kabupaten Kebumen",
            "Kabupaten Kendal",
            "Kabupaten Klaten",
            "Kabupaten Kudus",
            "Kabupaten Magelang",
            "Kabupaten Pati",
            "Kabupaten Pekalongan",
            "Kabupaten Pemalang",
            "Kabupaten Purbalingga",
            "Kabupaten Purworejo",
            "Kabupaten Rembang",
            "Kabupaten Semarang",
            "Kabupaten Sragen",
            "Kabupaten Sukoharjo",
            "Kabupaten Tegal",
            "Kabupaten Temanggung",
            "Kabupaten Wonogiri",
            "Kabupaten Wonosobo",
            "kota Magelang",
            "kota Pekalongan",
            "kota Salatiga",
            "kota Semarang",
            "kota Surakarta",
            "kota Tegal",
            "Kabupaten Bangkalan",
            "Kabupaten Banyuwangi",
            "Kabupaten Blitar",
            "Kabupaten Bojonegoro",
            "Kabupaten Bondowoso",
            "Kabupaten Gresik",
            "Kabupaten Jember",
            "Kabupaten Jombang",
            "Kabupaten Kediri",
            "Kabupaten Lamongan",
            "Kabupaten Lumajang",
            "Kabupaten Madiun",
            "Kabupaten Magetan",
            "Kabupaten Malang",
            "Kabupaten Mojokerto",
            "Kabupaten Nganjuk",
            "Kabupaten Ngawi",
            "Kabupaten Pacitan",
            "Kabupaten Pamekasan",
            "Kabupaten Pasuruan",
            "Kabupaten Ponorogo",
            "Kabupaten Probolinggo",
            "Kabupaten Sampang",
            "Kabupaten Sidoarjo",
            "Kabupaten Situbondo",
            "Kabupaten Sumenep",
            "Kabupaten Trenggalek",
            "Kabupaten Tuban",
            "Kabupaten Tulungagung",
            "kota Batu",
            "kota Blitar",
            "kota Kediri",
            "kota Madiun",
            "kota Malang",
            "kota Mojokerto",
            "kota Pasuruan",
            "kota Probolinggo",
            "kota Surabaya",
            "Kabupaten Bantul",
            "Kabupaten Gunung Kidul",
            "Kabupaten Kulon Progo",
            "Kabupaten Sleman",
            "kota Yogyakarta",
            "Kabupaten Badung",
            "Kabupaten Bangli",
            "Kabupaten Buleleng",
            "Kabupaten Gianyar",
            "Kabupaten Jembrana",
            "Kabupaten Karangasem",
            "Kabupaten Klungkung",
            "Kabupaten Tabanan",
            "kota Denpasar",
            "Kabupaten Bima",
            "Kabupaten Dompu",
            "Kabupaten Lombok Barat",
            "Kabupaten Lombok Tengah",
            "Kabupaten Lombok Timur",
            "Kabupaten Lombok Utara",
            "Kabupaten Sumbawa",
            "Kabupaten Sumbawa Barat",
            "kota Bima",
            "kota Mataram",
            "Kabupaten Alor",
            "Kabupaten Belu",
            "Kabupaten Ende",
            "Kabupaten Flores Timur",
            "Kabupaten Kupang",
            "Kabupaten Lembata",
            "Kabupaten Manggarai",
            "Kabupaten Manggarai Barat",
            "Kabupaten Manggarai Timur",
            "Kabupaten Ngada",
            "Kabupaten Nagekeo",
            "Kabupaten Rote Ndao",
            "Kabupaten Sabu Raijua",
            "Kabupaten Sikka",
            "Kabupaten Sumba Barat",
            "Kabupaten Sumba Barat Daya",
            "Kabupaten Sumba Tengah",
            "Kabupaten Sumba Timur",
            "Kabupaten Timor Tengah Selatan",
            "Kabupaten Timor Tengah Utara",
            "kota Kupang",
            "Kabupaten Bengkayang",
            "Kabupaten Kapuas Hulu",
            "Kabupaten Kayong Utara",
            "Kabupaten Ketapang",
            "Kabupaten Kubu Raya",
            "Kabupaten Landak",
            "Kabupaten Melawi",
            "Kabupaten Pontianak",
            "Kabupaten Sambas",
            "Kabupaten Sanggau",
            "Kabupaten Sekadau",
            "Kabupaten Sintang",
            "kota Pontianak",
            "kota Singkawang",
            "Kabupaten Balangan",
            "Kabupaten Banjar",
            "Kabupaten Barito Kuala",
            "Kabupaten Hulu Sungai Selatan",
            "Kabupaten Hulu Sungai Tengah",
            "Kabupaten Hulu Sungai Utara",
            "Kabupaten",
            "kotabaru",
            "Kabupaten Tabalong",
            "Kabupaten Tanah Bumbu",
            "Kabupaten Tanah Laut",
            "Kabupaten Tapin",
            "kota Banjarbaru",
            "kota Banjarmasin",
            "Kabupaten Barito Selatan",
            "Kabupaten Barito Timur",
            "Kabupaten Barito Utara",
            "Kabupaten Gunung Mas",
            "Kabupaten Kapuas",
            "Kabupaten Katingan",
            "Kabupaten",
            "kotawaringin Barat",
            "Kabupaten",
            "kotawaringin Timur",
            "Kabupaten Lamandau",
            "Kabupaten Murung Raya",
            "Kabupaten Pulang Pisau",
            "Kabupaten Sukamara",
            "Kabupaten Seruyan",
            "kota Palangka Raya",
            "Kabupaten Berau",
            "Kabupaten Bulungan",
            "Kabupaten Kutai Barat",
            "Kabupaten Kutai Kartanegara",
            "Kabupaten Kutai Timur",
            "Kabupaten Malinau",
            "Kabupaten Nunukan",
            "Kabupaten Paser",
            "Kabupaten Penajam Paser Utara",
            "Kabupaten Tana Tidung",
            "kota Balikpapan",
            "kota Bontang",
            "kota Samarinda",
            "kota Tarakan",
            "Kabupaten Boalemo",
            "Kabupaten Bone Bolango",
            "Kabupaten Gorontalo",
            "Kabupaten Gorontalo Utara",
            "Kabupaten Pohuwato",
            "kota Gorontalo",
            "Kabupaten Bantaeng",
            "Kabupaten Barru",
            "Kabupaten Bone",
            "Kabupaten Bulukumba",
            "Kabupaten Enrekang",
            "Kabupaten Gowa",
            "Kabupaten Jeneponto",
            "Kabupaten Kepulauan Selayar",
            "Kabupaten Luwu",
            "Kabupaten Luwu Timur",
            "Kabupaten Luwu Utara",
            "Kabupaten Maros",
            "Kabupaten Pangkajene dan Kepulauan",
            "Kabupaten Pinrang",
            "Kabupaten Sidenreng Rappang",
            "Kabupaten Sinjai",
            "Kabupaten Soppeng",
            "Kabupaten Takalar",
            "Kabupaten Tana Toraja",
            "Kabupaten Toraja Utara",
            "Kabupaten Wajo",
            "kota Makassar",
            "kota Palopo",
            "kota Parepare",
            "Kabupaten Bombana",
            "Kabupaten Buton",
            "Kabupaten Buton Utara",
            "Kabupaten Kolaka",
            "Kabupaten Kolaka Utara",
            "Kabupaten Konawe",
            "Kabupaten Konawe Selatan",
            "Kabupaten Konawe Utara",
            "Kabupaten Muna",
            "Kabupaten Wakatobi",
            "kota Bau-Bau",
            "kota Kendari",
            "Kabupaten Banggai",
            "Kabupaten Banggai Kepulauan",
            "Kabupaten Buol",
            "Kabupaten Donggala",
            "Kabupaten Morowali",
            "Kabupaten Parigi Moutong",
            "Kabupaten Poso",
            "Kabupaten Tojo Una-Una",
            "Kabupaten Toli-Toli",
            "Kabupaten Sigi",
            "Kabupaten Bolaang Mongondow",
            "Kabupaten Bolaang Mongondow Selatan",
            "Kabupaten Bolaang Mongondow Timur",
            "Kabupaten Bolaang Mongondow Utara",
            "Kabupaten Kepulauan Sangihe",
            "Kabupaten Kepulauan Siau Tagulandang Biaro",
            "Kabupaten Kepulauan Talaud",
            "Kabupaten Minahasa",
            "Kabupaten Minahasa Selatan",
            "Kabupaten Minahasa Tenggara",
            "Kabupaten Minahasa Utara",
            "kota Bitung",
            "kota",
            "kotamobagu",
            "kota Manado",
            "kota Tomohon",
            "Kabupaten Majene",
            "Kabupaten Mamasa",
            "Kabupaten Mamuju",
            "Kabupaten Mamuju Utara",
            "Kabupaten Polewali Mandar",
            "Kabupaten Buru",
            "Kabupaten Buru Selatan",
            "Kabupaten Kepulauan Aru",
            "Kabupaten Maluku Barat Daya",
            "Kabupaten Maluku Tengah",
            "Kabupaten Maluku Tenggara",
            "Kabupaten Maluku Tenggara Barat",
            "Kabupaten Seram Bagian Barat",
            "Kabupaten Seram Bagian Timur",
            "kota Ambon",
            "kota Tual",
            "Kabupaten Halmahera Barat",
            "Kabupaten Halmahera Tengah",
            "Kabupaten Halmahera Utara",
            "Kabupaten Halmahera Selatan",
            "Kabupaten Kepulauan Sula",
            "Kabupaten Halmahera Timur",
            "Kabupaten Pulau Morotai",
            "kota Ternate",
            "kota Tidore Kepulauan",
            "Kabupaten Asmat",
            "Kabupaten Biak Numfor",
            "Kabupaten Boven Digoel",
            "Kabupaten Deiyai",
            "Kabupaten Dogiyai",
            "Kabupaten Intan Jaya",
            "Kabupaten Jayapura",
            "Kabupaten Jayawijaya",
            "Kabupaten Keerom",
            "Kabupaten Kepulauan Yapen",
            "Kabupaten Lanny Jaya",
            "Kabupaten Mamberamo Raya",
            "Kabupaten Mamberamo Tengah",
            "Kabupaten Mappi",
            "Kabupaten Merauke",
            "Kabupaten Mimika",
            "Kabupaten Nabire",
            "Kabupaten Nduga",
            "Kabupaten Paniai",
            "Kabupaten Pegunungan Bintang",
            "Kabupaten Puncak",
            "Kabupaten Puncak Jaya",
            "Kabupaten Sarmi",
            "Kabupaten Supiori",
            "Kabupaten Tolikara",
            "Kabupaten Waropen",
            "Kabupaten Yahukimo",
            "Kabupaten Yalimo",
            "kota Jayapura",
            "Kabupaten Fakfak",
            "Kabupaten Kaimana",
            "Kabupaten Manokwari",
            "Kabupaten Maybrat",
            "Kabupaten Raja Ampat",
            "Kabupaten Sorong",
            "Kabupaten Sorong Selatan",
            "Kabupaten Tambrauw",
            "Kabupaten Teluk Bintuni",
            "Kabupaten Teluk Wondama",
            "Sorong"
    };
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later.
     */
    boolean backPressedOnce = false;
    @Override
    public void onBackPressed() {
        // A second press within 2000 ms opens the sign-out dialog. super.onBackPressed is never
        // called, so back alone does not close this screen.
        if (backPressedOnce) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle("Exit");
            builder.setMessage("Anda yakin ingin keluar / ganti akun?");

            // "Batal" is the positive button and only closes the dialog. "Exit" is the negative
            // button and signs out.
            builder.setPositiveButton(
                    "Batal",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }).setNegativeButton("Exit",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Follows the same sign-out steps as the update error dialog: Google
                            // for "gmail", Facebook otherwise, the session cleared at once, then
                            // SplashActivity replaces this screen.
                            if (prefs.getStringPreference("login").equalsIgnoreCase("gmail")){

                                googleSignInClient.signOut().addOnCompleteListener(EditProfileActivity.this, new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        Toast.makeText(EditProfileActivity.this, "Logged Out Gmail", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                session.clearSession();

                            }else {
                                LoginManager.getInstance().logOut();
                                Toast.makeText(EditProfileActivity.this, "Logged Out facebook", Toast.LENGTH_SHORT).show();
                                session.clearSession();
                            }

                            Intent intent = new Intent(EditProfileActivity.this, SplashActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });

            builder.show();

        } else {
            this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // The Handler is created on the main thread, so the reset runs there. A press after
            // the delay starts the two-step sequence again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

}
