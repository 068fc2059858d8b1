/*
 * Shows and saves the user's marriage-profile form: text fields, dropdown spinners, a city
 * autocomplete, a date picker and up to six profile photos. On start, LoadProfileTask fills the
 * form from the UserSession store. Photos go through a fixed chain: pickImage records the chosen
 * slot in the session, the system picker returns a Uri, startCrop sends it to uCrop, and
 * handleCropResult places the cropped file and keeps its Uri. When the user taps the done text,
 * the fields are checked one at a time and written back to the session. UpdateProfileTask then
 * uploads any new photos and posts the profile as JSON from that session state.
 */
package com.app.menikah.Fragment;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.MinMaxInputFilter;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;
import com.app.menikah.helper.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single activity holds every field and both AsyncTasks. The tasks are inner classes, so they
 * reach the views, the session and the photo Uris directly, and they run on the main thread
 * everywhere except doInBackground.
 */
public class EditProfileFragment extends AppCompatActivity implements View.OnClickListener, UCropFragmentCallback {
    private Spinner genderSpinner;

    private Spinner educationSpinner;

    UserSession session;

    /**
     * Every photo part is sent with this type. The type matches the PNG format that startCrop asks
     * uCrop to write.
     */
    private static final MediaType imageMediaType = MediaType
            .parse("image/png");

    /**
     * Created in initDatePicker. The same format writes the picked date into dateText, so a picked
     * date is 10 characters long and passes the length check in the done handler.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Only feeds the city autocomplete as suggestions. The done handler checks just that the city
     * text is not empty, so a city that is not on this list is still accepted and saved.
     */
    private static final String[] cityNames = new String[]{"Kabupaten Aceh Barat ", "Kabupaten Aceh Barat Daya ", "Kabupaten Aceh Besar",
            "Kabupaten Aceh Jaya", "Kabupaten Aceh Selatan", "Kabupaten Aceh Singkil", "kota", "Kabupaten Aceh Tamiang",
            "Kabupaten Aceh Tengah", "Kabupaten Aceh Tenggara", "Kabupaten Aceh Timur", "Kabupaten Aceh Utara",
            "Kabupaten Bener Meriah", "Kabupaten Bireuen", "Kabupaten Gayo Lues", "Kabupaten Nagan Raya",
            "Kabupaten Pidie", "Kabupaten Pidie Jaya", "Kabupaten Simeulue", "kota Banda Aceh", "kota Langsa",
            "kota Lhokseumawe", "kota Sabang", "kota Subulussalam", "Kabupaten Asahan", "Kabupaten Batubara",
            "Kabupaten Dairi", "Kabupaten Deli Serdang", "Kabupaten Humbang Hasundutan", "Kabupaten Karo",
            "Kabupaten Labuhanbatu", "Kabupaten Labuhanbatu Selatan", "Kabupaten Labuhanbatu Utara",
            "Kabupaten Langkat", "Kabupaten Mandailing Natal", "Kabupaten Nias", "Kabupaten Nias Barat",
            "Kabupaten Nias Selatan", "Kabupaten Nias Utara", "Kabupaten Padang Lawas", "Kabupaten Padang Lawas Utara",
            "Kabupaten Pakpak Bharat", "Kabupaten Samosir", "Kabupaten Serdang Bedagai", "Kabupaten Simalungun",
            "Kabupaten Tapanuli Selatan", "Kabupaten Tapanuli Tengah", "Kabupaten Tapanuli Utara",
            "Kabupaten Toba Samosir", "kota Binjai", "kota Gunungsitoli", "kota Medan", "kota Padangsidempuan",
            "kota Pematangsiantar", "kota Sibolga", "kota Tanjungbalai", "kota Tebing Tinggi",
            "Kabupaten Bengkulu Selatan", "Kabupaten Bengkulu Tengah", "Kabupaten Bengkulu Utara", "Kabupaten Kaur",
            "Kabupaten Kepahiang", "Kabupaten Lebong", "Kabupaten Mukomuko", "Kabupaten Rejang Lebong",
            "Kabupaten Seluma", "kota Bengkulu", "Kabupaten Batanghari", "Kabupaten Bungo", "Kabupaten Kerinci",
            "Kabupaten Merangin", "Kabupaten Muaro Jambi", "Kabupaten Sarolangun", "Kabupaten Tanjung Jabung Barat",
            "Kabupaten Tanjung Jabung Timur", "Kabupaten Tebo", "kota Jambi", "kota Sungai Penuh",
            "Kabupaten Bengkalis", "Kabupaten Indragiri Hilir", "Kabupaten Indragiri Hulu", "Kabupaten Kampar",
            "Kabupaten Kuantan Singingi", "Kabupaten Pelalawan", "Kabupaten Rokan Hilir", "Kabupaten Rokan Hulu",
            "Kabupaten Siak", "Kabupaten Kepulauan Meranti", "kota Dumai", "kota Pekanbaru", "Kabupaten Agam",
            "Kabupaten Dharmasraya", "Kabupaten Kepulauan Mentawai", "Kabupaten Lima Puluh", "kota",
            "Kabupaten Padang Pariaman", "Kabupaten Pasaman", "Kabupaten Pasaman Barat", "Kabupaten Pesisir Selatan",
            "Kabupaten Sijunjung", "Kabupaten Solok", "Kabupaten Solok Selatan", "Kabupaten Tanah Datar",
            "kota Bukittinggi", "kota Padang", "kota Padangpanjang", "kota Pariaman", "kota Payakumbuh",
            "kota Sawahlunto", "kota Solok", "Kabupaten Banyuasin", "Kabupaten Empat Lawang", "Kabupaten Lahat",
            "Kabupaten Muara Enim", "Kabupaten Musi Banyuasin", "Kabupaten Musi Rawas", "Kabupaten Ogan Ilir",
            "Kabupaten Ogan Komering Ilir", "Kabupaten Ogan Komering Ulu", "Kabupaten Ogan Komering Ulu Selatan",
            "Kabupaten Ogan Komering Ulu Timur", "kota Lubuklinggau", "kota Pagar Alam", "kota Palembang",
            "kota Prabumulih", "Kabupaten Lampung Barat", "Kabupaten Lampung Selatan", "Kabupaten Lampung Tengah",
            "Kabupaten Lampung Timur", "Kabupaten Lampung Utara", "Kabupaten Mesuji", "Kabupaten Pesawaran",
            "Kabupaten Pringsewu", "Kabupaten Tanggamus", "Kabupaten Tulang Bawang", "Kabupaten Tulang Bawang Barat",
            "Kabupaten Way Kanan", "kota Bandar Lampung", "kota Metro", "Kabupaten Bangka", "Kabupaten Bangka Barat",
            "Kabupaten Bangka Selatan", "Kabupaten Bangka Tengah", "Kabupaten Belitung", "Kabupaten Belitung Timur",
            "kota Pangkal Pinang", "Kabupaten Bintan", "Kabupaten Karimun", "Kabupaten Kepulauan Anambas",
            "Kabupaten Lingga", "Kabupaten Natuna", "kota Batam", "kota Tanjung Pinang", "Kabupaten Tangerang",
            "Kabupaten Serang", "Kabupaten Lebak", "Kabupaten Pandeglang", "kota Tangerang", "kota Serang",
            "kota Cilegon", "kota Tangerang Selatan", "Kabupaten Bandung", "Kabupaten Bandung Barat",
            "Kabupaten Bekasi", "Kabupaten Bogor", "Kabupaten Ciamis", "Kabupaten Cianjur", "Kabupaten Cirebon",
            "Kabupaten Garut", "Kabupaten Indramayu", "Kabupaten Karawang", "Kabupaten Kuningan",
            "Kabupaten Majalengka", "Kabupaten Purwakarta", "Kabupaten Subang", "Kabupaten Sukabumi",
            "Kabupaten Sumedang", "Kabupaten Tasikmalaya", "kota Bandung", "kota Banjar", "kota Bekasi", "kota Bogor",
            "kota Cimahi", "kota Cirebon", "kota Depok", "kota Sukabumi", "kota Tasikmalaya",
            "Kabupaten Administrasi Kepulauan Seribu", "kota Administrasi Jakarta Barat",
            "kota Administrasi Jakarta Pusat", "kota Administrasi Jakarta Selatan", "kota Administrasi Jakarta Timur",
            "kota Administrasi Jakarta Utara", "Kabupaten Banjarnegara", "Kabupaten Banyumas", "Kabupaten Batang",
            "Kabupaten Blora", "Kabupaten Boyolali", "Kabupaten Brebes", "Kabupaten Cilacap", "Kabupaten Demak",
            "Kabupaten Grobogan", "Kabupaten Jepara", "Kabupaten Karanganyar", "Kabupaten Kebumen", "Kabupaten Kendal",
            "Kabupaten Klaten", "Kabupaten Kudus", "Kabupaten Magelang", "Kabupaten Pati", "Kabupaten Pekalongan",
            "Kabupaten Pemalang", "Kabupaten Purbalingga", "Kabupaten Purworejo", "Kabupaten Rembang",
            "Kabupaten Semarang", "Kabupaten Sragen", "Kabupaten Sukoharjo", "Kabupaten Tegal", "Kabupaten Temanggung",
            "Kabupaten Wonogiri", "Kabupaten Wonosobo", "kota Magelang", "kota Pekalongan", "kota Salatiga",
            "kota Semarang", "kota Surakarta", "kota Tegal", "Kabupaten Bangkalan", "Kabupaten Banyuwangi",
            "Kabupaten Blitar", "Kabupaten Bojonegoro", "Kabupaten Bondowoso", "Kabupaten Gresik", "Kabupaten Jember",
            "Kabupaten Jombang", "Kabupaten Kediri", "Kabupaten Lamongan", "Kabupaten Lumajang", "Kabupaten Madiun",
            "Kabupaten Magetan", "Kabupaten Malang", "Kabupaten Mojokerto", "Kabupaten Nganjuk", "Kabupaten Ngawi",
            "Kabupaten Pacitan", "Kabupaten Pamekasan", "Kabupaten Pasuruan", "Kabupaten Ponorogo",
            "Kabupaten Probolinggo", "Kabupaten Sampang", "Kabupaten Sidoarjo", "Kabupaten Situbondo",
            "Kabupaten Sumenep", "Kabupaten Trenggalek", "Kabupaten Tuban", "Kabupaten Tulungagung", "kota Batu",
            "kota Blitar", "kota Kediri", "kota Madiun", "kota Malang", "kota Mojokerto", "kota Pasuruan",
            "kota Probolinggo", "kota Surabaya", "Kabupaten Bantul", "Kabupaten Gunung Kidul", "Kabupaten Kulon Progo",
            "Kabupaten Sleman", "kota Yogyakarta", "Kabupaten Badung", "Kabupaten Bangli", "Kabupaten Buleleng",
            "Kabupaten Gianyar", "Kabupaten Jembrana", "Kabupaten Karangasem", "Kabupaten Klungkung",
            "Kabupaten Tabanan", "kota Denpasar", "Kabupaten Bima", "Kabupaten Dompu", "Kabupaten Lombok Barat",
            "Kabupaten Lombok Tengah", "Kabupaten Lombok Timur", "Kabupaten Lombok Utara", "Kabupaten Sumbawa",
            "Kabupaten Sumbawa Barat", "kota Bima", "kota Mataram", "Kabupaten Alor", "Kabupaten Belu",
            "Kabupaten Ende", "Kabupaten Flores Timur", "Kabupaten Kupang", "Kabupaten Lembata", "Kabupaten Manggarai",
            "Kabupaten Manggarai Barat", "Kabupaten Manggarai Timur", "Kabupaten Ngada", "Kabupaten Nagekeo",
            "Kabupaten Rote Ndao", "Kabupaten Sabu Raijua", "Kabupaten Sikka", "Kabupaten Sumba Barat",
            "Kabupaten Sumba Barat Daya", "Kabupaten Sumba Tengah", "Kabupaten Sumba Timur",
            "Kabupaten Timor Tengah Selatan", "Kabupaten Timor Tengah Utara", "kota Kupang", "Kabupaten Bengkayang",
            "Kabupaten Kapuas Hulu", "Kabupaten Kayong Utara", "Kabupaten Ketapang", "Kabupaten Kubu Raya",
            "Kabupaten Landak", "Kabupaten Melawi", "Kabupaten Pontianak", "Kabupaten Sambas", "Kabupaten Sanggau",
            "Kabupaten Sekadau", "Kabupaten Sintang", "kota Pontianak", "kota Singkawang", "Kabupaten Balangan",
            "Kabupaten Banjar", "Kabupaten Barito Kuala", "Kabupaten Hulu Sungai Selatan",
            "Kabupaten Hulu Sungai Tengah", "Kabupaten Hulu Sungai Utara", "Kabupaten", "kotabaru",
            "Kabupaten Tabalong", "Kabupaten Tanah Bumbu", "Kabupaten Tanah Laut", "Kabupaten Tapin", "kota Banjarbaru",
            "kota Banjarmasin", "Kabupaten Barito Selatan", "Kabupaten Barito Timur", "Kabupaten Barito Utara",
            "Kabupaten Gunung Mas", "Kabupaten Kapuas", "Kabupaten Katingan", "Kabupaten", "kotawaringin Barat",
            "Kabupaten", "kotawaringin Timur", "Kabupaten Lamandau", "Kabupaten Murung Raya", "Kabupaten Pulang Pisau",
            "Kabupaten Sukamara", "Kabupaten Seruyan", "kota Palangka Raya", "Kabupaten Berau", "Kabupaten Bulungan",
            "Kabupaten Kutai Barat", "Kabupaten Kutai Kartanegara", "Kabupaten Kutai Timur", "Kabupaten Malinau",
            "Kabupaten Nunukan", "Kabupaten Paser", "Kabupaten Penajam Paser Utara", "Kabupaten Tana Tidung",
            "kota Balikpapan", "kota Bontang", "kota Samarinda", "kota Tarakan", "Kabupaten Boalemo",
            "Kabupaten Bone Bolango", "Kabupaten Gorontalo", "Kabupaten Gorontalo Utara", "Kabupaten Pohuwato",
            "kota Gorontalo", "Kabupaten Bantaeng", "Kabupaten Barru", "Kabupaten Bone", "Kabupaten Bulukumba",
            "Kabupaten Enrekang", "Kabupaten Gowa", "Kabupaten Jeneponto", "Kabupaten Kepulauan Selayar",
            "Kabupaten Luwu", "Kabupaten Luwu Timur", "Kabupaten Luwu Utara", "Kabupaten Maros",
            "Kabupaten Pangkajene dan Kepulauan", "Kabupaten Pinrang", "Kabupaten Sidenreng Rappang",
            "Kabupaten Sinjai", "Kabupaten Soppeng", "Kabupaten Takalar", "Kabupaten Tana Toraja",
            "Kabupaten Toraja Utara", "Kabupaten Wajo", "kota Makassar", "kota Palopo", "kota Parepare",
            "Kabupaten Bombana", "Kabupaten Buton", "Kabupaten Buton Utara", "Kabupaten Kolaka",
            "Kabupaten Kolaka Utara", "Kabupaten Konawe", "Kabupaten Konawe Selatan", "Kabupaten Konawe Utara",
            "Kabupaten Muna", "Kabupaten Wakatobi", "kota Bau-Bau", "kota Kendari", "Kabupaten Banggai",
            "Kabupaten Banggai Kepulauan", "Kabupaten Buol", "Kabupaten Donggala", "Kabupaten Morowali",
            "Kabupaten Parigi Moutong", "Kabupaten Poso", "Kabupaten Tojo Una-Una", "Kabupaten Toli-Toli",
            "Kabupaten Sigi", "Kabupaten Bolaang Mongondow", "Kabupaten Bolaang Mongondow Selatan",
            "Kabupaten Bolaang Mongondow Timur", "Kabupaten Bolaang Mongondow Utara", "Kabupaten Kepulauan Sangihe",
            "Kabupaten Kepulauan Siau Tagulandang Biaro", "Kabupaten Kepulauan Talaud", "Kabupaten Minahasa",
            "Kabupaten Minahasa Selatan", "Kabupaten Minahasa Tenggara", "Kabupaten Minahasa Utara", "kota Bitung",
            "kota", "kotamobagu", "kota Manado", "kota Tomohon", "Kabupaten Majene", "Kabupaten Mamasa",
            "Kabupaten Mamuju", "Kabupaten Mamuju Utara", "Kabupaten Polewali Mandar", "Kabupaten Buru",
            "Kabupaten Buru Selatan", "Kabupaten Kepulauan Aru", "Kabupaten Maluku Barat Daya",
            "Kabupaten Maluku Tengah", "Kabupaten Maluku Tenggara", "Kabupaten Maluku Tenggara Barat",
            "Kabupaten Seram Bagian Barat", "Kabupaten Seram Bagian Timur", "kota Ambon", "kota Tual",
            "Kabupaten Halmahera Barat", "Kabupaten Halmahera Tengah", "Kabupaten Halmahera Utara",
            "Kabupaten Halmahera Selatan", "Kabupaten Kepulauan Sula", "Kabupaten Halmahera Timur",
            "Kabupaten Pulau Morotai", "kota Ternate", "kota Tidore Kepulauan", "Kabupaten Asmat",
            "Kabupaten Biak Numfor", "Kabupaten Boven Digoel", "Kabupaten Deiyai", "Kabupaten Dogiyai",
            "Kabupaten Intan Jaya", "Kabupaten Jayapura", "Kabupaten Jayawijaya", "Kabupaten Keerom",
            "Kabupaten Kepulauan Yapen", "Kabupaten Lanny Jaya", "Kabupaten Mamberamo Raya",
            "Kabupaten Mamberamo Tengah", "Kabupaten Mappi", "Kabupaten Merauke", "Kabupaten Mimika",
            "Kabupaten Nabire", "Kabupaten Nduga", "Kabupaten Paniai", "Kabupaten Pegunungan Bintang",
            "Kabupaten Puncak", "Kabupaten Puncak Jaya", "Kabupaten Sarmi", "Kabupaten Supiori", "Kabupaten Tolikara",
            "Kabupaten Waropen", "Kabupaten Yahukimo", "Kabupaten Yalimo", "kota Jayapura", "Kabupaten Fakfak",
            "Kabupaten Kaimana", "Kabupaten Manokwari", "Kabupaten Maybrat", "Kabupaten Raja Ampat", "Kabupaten Sorong",
            "Kabupaten Sorong Selatan", "Kabupaten Tambrauw", "Kabupaten Teluk Bintuni", "Kabupaten Teluk Wondama",
            "Sorong"};

    public View currentView = null;

    private int pendingIndex = 0;

    /**
     * These image views are the six photo slots in display order. handleCropResult treats a slot
     * as empty when its drawable is null, so an image that Glide has finished loading counts as
     * filled.
     */
    private ImageView photoView6, photoView5, photoView4, photoView3, photoView2, photoView1;

    private EditText nameText, dateText, bioText, addressText,
            occupationText, hobbyText, readinessText, criteriaText,
            otherInfoText, heightText, weightText;

    private Spinner tribeSpinner, religionSpinner, marriageStatusSpinner,
            childrenSpinner, smokingSpinner, bodyTypeSpinner, tattooSpinner,
            targetSpinner, childOrderSpinner, siblingSpinner;

    private LinearLayout imageTray;

    /**
     * The add buttons for the six slots. onClick maps each one, and each matching photo view, to
     * the same slot number that is passed to pickImage.
     */
    private ImageView btnImage1, btnImage2, btnImage3, btnImage4, btnImage5, btnImage6;

    /**
     * Each holds the file Uri of a newly cropped photo for its slot and is set only in
     * handleCropResult. uploadPhotos adds a form part only for the Uris that are not null, and the
     * done check accepts photo1Uri in place of a stored first photo.
     */
    private Uri photo1Uri, photo2Uri, photo3Uri, photo4Uri, photo5Uri, photo6Uri;

    /**
     * Request code for the system image chooser. onActivityResult tells it apart from
     * UCrop.REQUEST_CROP, so it must differ from that constant.
     */
    private int pickRequestCode = 102;

    /**
     * Keeps the last dialog built by showConfirmDialog.
     */
    private android.support.v7.app.AlertDialog alertDialog;

    private Pattern emailPattern = Pattern
            .compile("^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$");

    LinearLayout imageContainer;
    /**
     * Shared by showProgress and hideProgress around the profile update. initViews makes it
     * non-cancelable, so the user cannot dismiss it while the upload runs.
     */
    private ProgressDialog progressDialog;
    AppSettings prefs;
    TextView zodiacText;
    AutoCompleteTextView cityText;
    private Context context;
    ScrollView scrollContainer;
    ImageButton backButton;
    private DatePickerDialog datePicker;
    TextView doneText;
    /**
     * Set to true only after initViews and setupListeners have finished.
     */
    boolean created = false;

    /**
     * setContentView must come before initViews because every findViewById there needs the
     * inflated layout. initViews must run before setupListeners because the listeners are attached
     * to backButton and doneText, which initViews assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_edit_profile);

        initViews();

        setupListeners();
        created = true;
    }




    /**
     * Binds every view, attaches input filters, listeners and adapters, then starts
     * LoadProfileTask. The spinners get their adapters outside this code, because onPostExecute
     * and the gender listener read getAdapter() from them.
     */
    private void initViews() {
        //init views
        context = this;

        // The context field is assigned just above and has to be set before this point, because
        // the progress dialog here and the dialogs from initDatePicker and showMessage are all
        // built with it.
        prefs = new AppSettings(this);
        session = new UserSession(this);

        backButton = (ImageButton) findViewById(R.id.back_btn);
        scrollContainer = (ScrollView) findViewById(R.id.scroll_container);

        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setCancelable(false);
        // Both fields point to the same tray view, so its visibility and its layout params act on
        // one view.
        imageTray = (LinearLayout) findViewById(R.id.img_container_tray);
        imageContainer = (LinearLayout) findViewById(R.id.img_container_tray);
        cityText = (AutoCompleteTextView) findViewById(R.id.kota_text);
        // Holds the fixed cityNames list. An AutoCompleteTextView only suggests from the list, it
        // does not force a choice from it.
        ArrayAdapter<String> adaptercity = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, cityNames);

        cityText.setAdapter(adaptercity);

        imageContainer.setVisibility(View.VISIBLE);


        // text views

        readinessText = (EditText) findViewById(R.id.kesiapan_text);
        doneText = (TextView) findViewById(R.id.done_txt);

        // The bounds "1" and "100" go to MinMaxInputFilter as strings, as do the height and weight
        // bounds below.
        readinessText.setFilters(new InputFilter[]{new MinMaxInputFilter("1", "100")});
        dateText = (EditText) findViewById(R.id.date_text);
        // TYPE_NULL keeps the soft keyboard from opening for this field. The key listener then
        // limits typed keys to digits and the hyphen, which is what the yyyy-MM-dd text uses.
        dateText.setInputType(InputType.TYPE_NULL);
        dateText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        // The focus listener and the click listener below both open datePicker, so the picker
        // shows when the field gains focus and again on each later tap. datePicker is only
        // assigned by initDatePicker a few lines down, which is fine because these callbacks run
        // after initViews returns.
        dateText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    datePicker.show();
                }
            }
        });
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.show();
            }
        });
        // Must run before the user can touch dateText, since both listeners above call
        // datePicker.show().
        initDatePicker();
        bioText = (EditText) findViewById(R.id.bio_text);
        nameText = (EditText) findViewById(R.id.nama_text);
        // Keeps an inserted chunk only if it is made of ASCII letters and spaces, and otherwise
        // drops the whole chunk. Pasting "Ani 2" inserts nothing, while typing "Ani" goes through
        // one letter at a time. A deletion comes in as an empty source and returns empty either
        // way, so deleting still works.
        nameText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return (source.equals("") || source.toString().matches("[a-zA-Z ]+")) ? source : "";
            }
        }
        });
        addressText = (EditText) findViewById(R.id.alamat_text);
        occupationText = (EditText) findViewById(R.id.pekerjaan_text);
        hobbyText = (EditText) findViewById(R.id.hobi_text);
        criteriaText = (EditText) findViewById(R.id.kriteria_text);
        heightText = (EditText) findViewById(R.id.tinggi_text);
        otherInfoText = (EditText) findViewById(R.id.hallain_text);
        weightText = (EditText) findViewById(R.id.berat_text);
        // The bounds 1–250 for height and 1–450 for weight are passed as strings, like the
        // readiness bounds above.
        heightText.setFilters(new InputFilter[]{new MinMaxInputFilter("1", "250")});
        weightText.setFilters(new InputFilter[]{new MinMaxInputFilter("1", "450")});
        // end text views
        // //init dropdown spinners
        educationSpinner = (Spinner) findViewById(R.id.pendiikanid);
        tribeSpinner = (Spinner) findViewById(R.id.sukuid);
        religionSpinner = (Spinner) findViewById(R.id.agamaid);
        childrenSpinner = (Spinner) findViewById(R.id.anakid);
        marriageStatusSpinner = (Spinner) findViewById(R.id.statusid);
        genderSpinner = (Spinner) findViewById(R.id.jeniskelaminid);

        smokingSpinner = (Spinner) findViewById(R.id.merokokid);
        bodyTypeSpinner = (Spinner) findViewById(R.id.proporsionalid);

        tattooSpinner = (Spinner) findViewById(R.id.bertatoid);
        targetSpinner = (Spinner) findViewById(R.id.targetid);
        childOrderSpinner = (Spinner) findViewById(R.id.anakkeid);
        siblingSpinner = (Spinner) findViewById(R.id.darisaudaraid);

        btnImage1 = (ImageView) findViewById(R.id.btnimg1);
        btnImage2 = (ImageView) findViewById(R.id.btnimg2);
        btnImage3 = (ImageView) findViewById(R.id.btnimg3);
        btnImage4 = (ImageView) findViewById(R.id.btnimg4);
        btnImage5 = (ImageView) findViewById(R.id.btnimg5);
        btnImage6 = (ImageView) findViewById(R.id.btnimg6);

        btnImage1.setOnClickListener(this);
        btnImage2.setOnClickListener(this);
        btnImage3.setOnClickListener(this);
        btnImage4.setOnClickListener(this);
        btnImage5.setOnClickListener(this);
        btnImage6.setOnClickListener(this);

        photoView1 = (ImageView) findViewById(R.id.img1);
        photoView2 = (ImageView) findViewById(R.id.img2);
        photoView3 = (ImageView) findViewById(R.id.img3);
        photoView4 = (ImageView) findViewById(R.id.img4);
        photoView5 = (ImageView) findViewById(R.id.img5);
        photoView6 = (ImageView) findViewById(R.id.img6);

        photoView1.setOnClickListener(this);
        photoView2.setOnClickListener(this);
        photoView3.setOnClickListener(this);
        photoView4.setOnClickListener(this);
        photoView5.setOnClickListener(this);
        photoView6.setOnClickListener(this);

        // Fires on the first layout and again after LoadProfileTask calls setSelection. Each time
        // it swaps the marital-status adapter to a list that depends on gender and stores a gender
        // preference in AppSettings.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Resources res = getResources();
                // Position 1 picks the men's status list and stores "Hanya Perempuan". Every other
                // position, including the first one that shows at startup, takes the else branch
                // with the women's list.
                if (position == 1) {
                    prefs.setShowUserGender("Hanya Perempuan");
                    ArrayAdapter<String> maritalAdapterMen = new ArrayAdapter<String>(EditProfileFragment.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            res.getStringArray(R.array.android_dropdown_status_men));
                    marriageStatusSpinner.setAdapter(maritalAdapterMen);
                    // Setting a new adapter drops the earlier status selection, so the saved
                    // status is chosen again in the new list. getPosition gives -1 when that
                    // status is not one of the new list's items.
                    if (!session.getMaritalStatus().equalsIgnoreCase("")) {
                        marriageStatusSpinner.setSelection(((ArrayAdapter) marriageStatusSpinner.getAdapter()).getPosition(session.getMaritalStatus()));
                    }
                } else {
                    // Same as above but with the women's status list and the other preference
                    // text.
                    prefs.setShowUserGender("Hanya Laki - Laki");
                    ArrayAdapter<String> maritalAdapterWomen = new ArrayAdapter<String>(EditProfileFragment.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            res.getStringArray(R.array.android_dropdown_status_women));
                    marriageStatusSpinner.setAdapter(maritalAdapterWomen);
                    if (!session.getMaritalStatus().equalsIgnoreCase("")) {
                        marriageStatusSpinner.setSelection(((ArrayAdapter) marriageStatusSpinner.getAdapter()).getPosition(session.getMaritalStatus()));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        zodiacText = (TextView) findViewById(R.id.zodiacText);

        // Only shows a prompt when the read-storage permission is missing. The form still loads
        // even while the prompt is open.
        checkStoragePermission();


        // The type argument is ignored by the constructor. The task does no background work, and
        // its onPostExecute fills the form from the session on the main thread.
        new LoadProfileTask("").execute();
    }

    /**
     * Attaches the back and done handlers. It runs after initViews because both views are looked
     * up there.
     */
    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity without finishing this activity, the same as onBackPressed.
                Intent intent = new Intent(EditProfileFragment.this, MainActivity.class);
                startActivity(intent);
            }
        });
        // Reads every field, then runs a chain of checks in a fixed order. The first check that
        // fails shows one message, focuses that field and scrolls to it, and the tap ends there.
        // Only when every check passes are the values written to the session and the update
        // started.
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bio = bioText.getText().toString();
                String username = nameText.getText().toString();
                String address = addressText.getText().toString();
                String occupation = occupationText.getText().toString();
                String hobby = hobbyText.getText().toString();
                String readiness = readinessText.getText().toString();
                String criteria = criteriaText.getText().toString();
                String other = otherInfoText.getText().toString();
                String height = heightText.getText().toString();
                String weight = weightText.getText().toString();

                String birthdate = dateText.getText().toString();
                String city = cityText.getText().toString();

                // getSelectedItem() gives the row currently shown. The checks below compare it to
                // each spinner's placeholder text to find an untouched spinner.
                String education = educationSpinner.getSelectedItem().toString();
                String tribe = tribeSpinner.getSelectedItem().toString();
                String religion = religionSpinner.getSelectedItem().toString();
                String maritalStatus = marriageStatusSpinner.getSelectedItem().toString();
                String children = childrenSpinner.getSelectedItem().toString();
                String smoking = smokingSpinner.getSelectedItem().toString();
                String bodyType = bodyTypeSpinner.getSelectedItem().toString();
                String target = targetSpinner.getSelectedItem().toString();
                // childOrderSpinner feeds setChildOrder, siblingSpinner feeds setSiblingCount,
                // and tattooSpinner feeds setTattoo. LoadProfileTask reads them back with the
                // same pairing, so change both sides together.
                String childOrder = childOrderSpinner.getSelectedItem().toString();
                String siblingCount = siblingSpinner.getSelectedItem().toString();
                String tattoo = tattooSpinner.getSelectedItem().toString();
                String gender = genderSpinner.getSelectedItem().toString();

                // Needs either a first photo URL already stored in the session or a newly cropped
                // photo for slot 1. Photos cropped into other slots do not meet this check.
                if (session.getProfilePhoto1().equalsIgnoreCase("") && photo1Uri == null) {
                    showMessage("Lengkapi minimal 1 foto profile kakak..");

                } else if (username.length() < 2) {
                    // A name shorter than 2 characters is rejected. The name filter already limits
                    // what can be typed, so this check is only about length.
                    showMessage("Masa namanya gitu..");
                    nameText.requestFocus();
                    // The same view is looked up again by id and scrolled into view inside
                    // scrollContainer with scrollToView. The same pattern repeats for every failed
                    // check.
                    View view = findViewById(R.id.nama_text);
                    scrollToView(scrollContainer, view);

                } else if (bio.length() < 10) {
                    showMessage("Ceritakan lebih detil tentang dirimu.. ");
                    bioText.requestFocus();
                    View view = findViewById(R.id.bio_text);
                    scrollToView(scrollContainer, view);
                } else if ((birthdate.length() < 10 && birthdate.length() > 1) || birthdate.length() < 4) {
                    // The condition rejects every length below 10: lengths 0 and 1 are caught by
                    // the < 4 part, and lengths 2 to 9 by the first part. "1990-10-21" (10
                    // characters) passes, "1990-1-2" (8) fails, and longer text is not checked
                    // here.
                    showMessage("Isi Tanggal Lahir kakak dengan benar contoh 1990-10-21");
                    dateText.requestFocus();
                    View view = findViewById(R.id.date_text);
                    scrollToView(scrollContainer, view);
                } else if (gender.equalsIgnoreCase("Pilih Jenis Kelamin")) {
                    // Each spinner check compares the selected text, ignoring case, against that
                    // spinner's exact placeholder wording, so it must stay in step with the string
                    // arrays the spinners use.
                    showMessage("Isi jenis kelamin dengan benar..");
                    genderSpinner.requestFocus();
                    View view = findViewById(R.id.jeniskelaminid);
                    scrollToView(scrollContainer, view);
                } else if (occupation.length() < 3) {
                    showMessage("Tulis Pekerjaan dengan benar..");
                    occupationText.requestFocus();
                    View view = findViewById(R.id.pekerjaan_text);
                    scrollToView(scrollContainer, view);
                } else if (education.equalsIgnoreCase("Pilih Pendidikan Terakhir")) {
                    showMessage("Isi Pendidikan dengan benar..");
                    educationSpinner.requestFocus();
                    View view = findViewById(R.id.pendiikanid);
                    scrollToView(scrollContainer, view);
                } else if (religion.equalsIgnoreCase("Pilih Agama")) {
                    showMessage("Isi Agama dengan benar..");
                    religionSpinner.requestFocus();
                    View view = findViewById(R.id.agamaid);
                    scrollToView(scrollContainer, view);
                } else if (city.equalsIgnoreCase("")) {
                    // Only an empty city is rejected. Any non-empty text passes, whether or not it
                    // comes from the suggestion list.
                    showMessage("Isi Kota dengan benar..");
                    cityText.requestFocus();
                    View view = findViewById(R.id.kota_text);
                    scrollToView(scrollContainer, view);
                } else if (maritalStatus.equalsIgnoreCase("Pilih Status kakak")) {
                    showMessage("Isi Status dengan benar..");
                    marriageStatusSpinner.requestFocus();
                    View view = findViewById(R.id.statusid);
                    scrollToView(scrollContainer, view);
                } else if (bodyType.equalsIgnoreCase("Pilih Tipe Badan kakak")) {
                    showMessage("Isi tipe badan dengan benar..");
                    bodyTypeSpinner.requestFocus();
                    View view = findViewById(R.id.proporsionalid);
                    scrollToView(scrollContainer, view);
                } else {
                    // Makes the first character upper case, so "saya suka..." becomes "Saya
                    // suka...". substring(0, 1) is safe here because the checks above already made
                    // the bio at least 10 characters and the occupation at least 3.
                    String uc_bio = bio.substring(0, 1).toUpperCase() + bio.substring(1);
                    String uc_occupation = occupation.substring(0, 1).toUpperCase() + occupation.substring(1);
                    // The session is written before UpdateProfileTask starts, because its
                    // onPreExecute builds the JSON only from the session. These values stay in the
                    // session even if the server later rejects the update.
                    session.setBio(uc_bio);
                    session.setUsername(username);
                    session.setGender(gender);
                    session.setBirthDate(birthdate);
                    session.setAddress(address);
                    session.setCity(city);
                    session.setOccupation(uc_occupation);
                    session.setHobby(hobby);
                    session.setReadiness(readiness);
                    session.setCriteria(criteria);
                    // A child-order, sibling-count, marriage-target or ethnicity choice whose text
                    // contains "Pilih" is treated as untouched and not written, so the session
                    // keeps its earlier value for that field.
                    if (!childOrder.contains("Pilih")) {
                        session.setChildOrder(childOrder);
                    }
                    if (!siblingCount.contains("Pilih")) {
                        session.setSiblingCount(siblingCount);
                    }

                    // Tattoo, has-children and smoking are written as selected, placeholder
                    // included, because no "Pilih" check guards them.
                    session.setTattoo(tattoo);

                    if (!target.contains("Pilih")) {
                        session.setMarriageTarget(target);
                    }
                    session.setOtherMatters(other);
                    session.setHeight(height);
                    session.setWeight(weight);
                    session.setEducation(education);
                    if (!tribe.contains("Pilih")) {
                        session.setEthnicity(tribe);
                    }

                    session.setReligion(religion);

                    session.setMaritalStatus(maritalStatus);


                    session.setHasChildren(children);
                    session.setSmoking(smoking);
                    session.setBodyType(bodyType);



                    // Started only after every check passes and the session has been updated. Its
                    // onPreExecute shows the progress dialog and builds the request from the
                    // values just saved.
                    new UpdateProfileTask("").execute();
                }


            }
        });

    }

    /**
     * Shows a modal message that cannot be cancelled by tapping outside. The OK handler is empty,
     * so tapping it just closes the dialog. It is used for every validation failure.
     */
    public void showMessage(String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Scrolls the ScrollView so that the top of the given view sits at the top of the visible
     * area. Only the y offset is used, so horizontal position does not matter.
     */
    private void scrollToView(ScrollView scrollViewParent, View view) {
        // Get deepChild Offset
        android.graphics.Point childOffset = new android.graphics.Point();
        getDeepChildOffset(scrollViewParent, view.getParent(), view, childOffset);
        // Scroll to child.
        scrollViewParent.smoothScrollTo(0, childOffset.y);
    }

    /**
     * Walks up from the view to the ScrollView, adding each level's left and top to the offset.
     * Example: a field with top 120 inside a layout with top 800 inside the scroll content with
     * top 0 gives y = 920. The view has to be a descendant of mainParent; otherwise the walk goes
     * past it and the ViewGroup cast fails on a parent that is not a ViewGroup.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        // The recursion stops once the parent is the ScrollView itself. At that point the scroll
        // content's own top has already been added.
        if (parentGroup.equals(mainParent)) {
        } else {
            getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
        }
    }

    /**
     * Back goes to MainActivity by starting it, instead of the default handling that closes this
     * activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }


    /**
     * Builds a single picker dialog that is reused for every open. Its callback formats the chosen
     * date into dateText.
     */
    private void initDatePicker() {
        // Locale.US keeps the digits ASCII, so the result always fits the 10-character yyyy-MM-dd
        // form that the done handler checks.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Calendar today = Calendar.getInstance();

        // The picker opens on day 10 of the current month in 1994, whatever is already in
        // dateText.
        datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is already zero-based, the same as Calendar.set, so it is passed as
                // is. Picking 21 October 1990 gives month 9, which formats as "1990-10-21".
                newDate.set(year, monthOfYear, dayOfMonth);
                monthOfYear = monthOfYear + 1;
                dateText.setText(dateFormat.format(newDate.getTime()));

            }
        }, 1994, today.get(Calendar.MONTH), 10);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (created) {
        }
    }


    /**
     * The add buttons and the photo views both map to slots "1" to "6", so tapping either the
     * button or the image of a slot starts the same picker flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            default:
                break;
        }
    }

    /**
     * Needed by UCropFragmentCallback. This activity starts uCrop as its own activity, so nothing
     * is shown here.
     */
    @Override
    public void loadingProgress(boolean showLoader) {

    }

    /**
     * Shows the error message from uCrop when there is one, and otherwise a generic message.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(context, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the slot number, then opens the chooser if storage access is granted. When permission
     * is missing, only the permission request is made and no picker opens, so the user has to tap
     * again after granting it.
     */
    private void pickImage(String whichImage) {

        // The slot is kept under "imgke" in the session rather than in a field, and startCrop and
        // handleCropResult read it after the picker and crop screens return.
        session.setPreference("imgke", whichImage);
        // The permission check only runs on API 16 and up, where READ_EXTERNAL_STORAGE exists as a
        // permission that can be checked. Request code 101 is the same as in
        // checkStoragePermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.permission_read_storage_rationale), 101);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);

            // EXTRA_MIME_TYPES is only used from API 19 (KitKat), and it narrows the choice to
            // JPEG and PNG.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
            }

            // The result comes back in onActivityResult with pickRequestCode, and that starts the
            // crop step.
            this.startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), pickRequestCode);
        }
    }

    // Crops made on this screen so far; each crop gets its own cache file.
    private int cropCount;

    /**
     * Each crop goes to its own cache file, named after the chosen slot (SampleCropImage1 to
     * SampleCropImage6) and numbered by crop, so a crop that handleCropResult puts in a lower
     * empty slot never shares its file with a later crop. The output is a square PNG of at most
     * 512×512 px, with the source bitmap capped at 640 px.
     */
    private void startCrop(Uri uri) {
        // If "imgke" holds a value outside "1" to "6", the name stays empty and the file is named
        // just "_" plus the crop number.
        String destinationFileName = "";
        if (session.getPreference("imgke").equalsIgnoreCase("1")) {
            destinationFileName = "SampleCropImage1";
        } else if (session.getPreference("imgke").equalsIgnoreCase("2")) {
            destinationFileName = "SampleCropImage2";
        } else if (session.getPreference("imgke").equalsIgnoreCase("3")) {
            destinationFileName = "SampleCropImage3";
        } else if (session.getPreference("imgke").equalsIgnoreCase("4")) {
            destinationFileName = "SampleCropImage4";
        } else if (session.getPreference("imgke").equalsIgnoreCase("5")) {
            destinationFileName = "SampleCropImage5";
        } else if (session.getPreference("imgke").equalsIgnoreCase("6")) {
            destinationFileName = "SampleCropImage6";
        }

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setMaxBitmapSize(640);
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName + "_" + (++cropCount))))
                .withAspectRatio(1, 1)
                .withMaxResultSize(512, 512)
                .withOptions(options)
                .start(EditProfileFragment.this);
    }

    /**
     * Handles two request codes in turn: the picker result (102) starts the crop, and the crop
     * result places the photo. A RESULT_ERROR from any request is passed to handleCropError.
     * Cancelled results match neither branch and are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == pickRequestCode) {
                // The content Uri picked by the user. A null Uri only shows a toast, and no crop
                // is started.
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    startCrop(selectedUri);
                } else {
                    Toast.makeText(EditProfileFragment.this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }

        // Checked apart from RESULT_OK, because uCrop reports a failed crop with this result code
        // and not with RESULT_OK.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * Puts the cropped file into the lowest empty slot, from slot 1 up to the chosen slot. If
     * every lower slot is filled, it goes into the chosen slot itself. Example: tapping slot 4
     * while slots 1 and 2 show images and slot 3 is empty places the photo in slot 3 and sets
     * photo3Uri, leaving photo4Uri as it was.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {

            // Slot 1 has nothing below it, so it always takes the new photo and replaces whatever
            // was shown.
            if (session.getPreference("imgke").equalsIgnoreCase("1")) {
                // Clearing first makes setImageURI load again, since ImageView skips loading a Uri
                // it already shows.
                photoView1.setImageDrawable(null);
                photoView1.setImageURI(resultUri);
                photo1Uri = resultUri;
            } else if (session.getPreference("imgke").equalsIgnoreCase("2")) {
                // From slot 2 up, each branch checks the lower slots in order, so photos cannot
                // leave a gap in front of them.
                if (photoView1.getDrawable() == null) {
                    photoView1.setImageDrawable(null);
                    photoView1.setImageURI(resultUri);
                    photo1Uri = resultUri;
                } else {
                    photoView2.setImageDrawable(null);
                    photoView2.setImageURI(resultUri);
                    photo2Uri = resultUri;
                }
            } else if (session.getPreference("imgke").equalsIgnoreCase("3")) {

                // Same pattern for slot 3: it checks slot 1, then slot 2, then uses slot 3.
                if (photoView1.getDrawable() == null) {
                    photoView1.setImageDrawable(null);
                    photoView1.setImageURI(resultUri);
                    photo1Uri = resultUri;
                } else if (photoView2.getDrawable() == null) {
                    photoView2.setImageDrawable(null);
                    photoView2.setImageURI(resultUri);
                    photo2Uri = resultUri;
                } else {
                    photoView3.setImageDrawable(null);
                    photoView3.setImageURI(resultUri);
                    photo3Uri = resultUri;
                }

            } else if (session.getPreference("imgke").equalsIgnoreCase("4")) {
                if (photoView1.getDrawable() == null) {
                    photoView1.setImageDrawable(null);
                    photoView1.setImageURI(resultUri);
                    photo1Uri = resultUri;
                } else if (photoView2.getDrawable() == null) {
                    photoView2.setImageDrawable(null);
                    photoView2.setImageURI(resultUri);
                    photo2Uri = resultUri;
                } else if (photoView3.getDrawable() == null) {
                    photoView3.setImageDrawable(null);
                    photoView3.setImageURI(resultUri);
                    photo3Uri = resultUri;
                } else {
                    photoView4.setImageDrawable(null);
                    photoView4.setImageURI(resultUri);
                    photo4Uri = resultUri;
                }
            } else if (session.getPreference("imgke").equalsIgnoreCase("5")) {
                if (photoView1.getDrawable() == null) {
                    photoView1.setImageDrawable(null);
                    photoView1.setImageURI(resultUri);
                    photo1Uri = resultUri;
                } else if (photoView2.getDrawable() == null) {
                    photoView2.setImageDrawable(null);
                    photoView2.setImageURI(resultUri);
                    photo2Uri = resultUri;
                } else if (photoView3.getDrawable() == null) {
                    photoView3.setImageDrawable(null);
                    photoView3.setImageURI(resultUri);
                    photo3Uri = resultUri;
                } else if (photoView4.getDrawable() == null) {
                    photoView4.setImageDrawable(null);
                    photoView4.setImageURI(resultUri);
                    photo4Uri = resultUri;
                } else {
                    photoView5.setImageDrawable(null);
                    photoView5.setImageURI(resultUri);
                    photo5Uri = resultUri;
                }
            } else if (session.getPreference("imgke").equalsIgnoreCase("6")) {
                // The slot 6 branch checks all five lower slots before using slot 6. Only the
                // photo Uri of the slot that actually receives the image is updated.
                if (photoView1.getDrawable() == null) {
                    photoView1.setImageDrawable(null);
                    photoView1.setImageURI(resultUri);
                    photo1Uri = resultUri;
                } else if (photoView2.getDrawable() == null) {
                    photoView2.setImageDrawable(null);
                    photoView2.setImageURI(resultUri);
                    photo2Uri = resultUri;
                } else if (photoView3.getDrawable() == null) {
                    photoView3.setImageDrawable(null);
                    photoView3.setImageURI(resultUri);
                    photo3Uri = resultUri;
                } else if (photoView4.getDrawable() == null) {
                    photoView4.setImageDrawable(null);
                    photoView4.setImageURI(resultUri);
                    photo4Uri = resultUri;
                } else if (photoView5.getDrawable() == null) {
                    photoView5.setImageDrawable(null);
                    photoView5.setImageURI(resultUri);
                    photo5Uri = resultUri;
                } else {
                    photoView6.setImageDrawable(null);
                    photoView6.setImageURI(resultUri);
                    photo6Uri = resultUri;
                }
            }


        } else {
            // A crop that reports success but has no output Uri leaves every slot and Uri
            // unchanged.
            Toast.makeText(EditProfileFragment.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needed by UCropFragmentCallback for an embedded crop fragment. It sends the result to the
     * same success and error handlers that onActivityResult uses, so both paths behave the same
     * way.
     */
    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {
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
     * Runs once from initViews. When permission is missing, a non-cancelable prompt has to be
     * confirmed before the system request is made.
     */
    public void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setMessage("Please allow media Storage read permission");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Uses request code 101, the same code pickImage uses for the same permission.
                    requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE,
                            getString(R.string.permission_read_storage_rationale), 101);


                }
            });

            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * When the system says a rationale should be shown, meaning the user has refused before, the
     * request waits for the user to confirm the rationale dialog. Otherwise the request is made at
     * once. Cancelling the rationale dialog makes no request.
     */
    protected void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showConfirmDialog(getString(R.string.permission_title_rationale), rationale, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(EditProfileFragment.this, new String[]{permission}, requestCode);
                }
            }, getString(R.string.label_ok), null, getString(R.string.label_cancel));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * The title, message and both button texts come from the caller. A null negative listener
     * makes that button just close the dialog.
     */
    protected void showConfirmDialog(String title, String message, DialogInterface.OnClickListener onPositiveButtonClickListener,
                                     String positiveText, DialogInterface.OnClickListener onNegativeButtonClickListener, String negativeText) {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        // builder.show() returns the dialog it shows, and that dialog is stored in alertDialog.
        alertDialog = builder.show();
    }


    /**
     * Loads the URL with Glide, center-cropped and faded in. Once the load finishes the view has a
     * drawable, so handleCropResult counts that slot as filled.
     */
    public void loadImage(ImageView img, String imageUrl) {
        Glide.with(context).load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().centerCrop())
                .into(img);

    }

    /**
     * The isShowing check keeps a second call from showing the dialog again while it is already
     * up.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Sends the profile JSON to the server URL plus the update path and returns the body as text.
     * The call blocks, so it has to run off the main thread, as UpdateProfileTask.doInBackground
     * does. An IOException returns null, which the caller treats as no reply.
     */
    public String postJson(String json) {

        String url = session.getServerUrl() + AppUtils.URL_UPDATE_PROFILE;
        OkHttpClient postClient = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            // Returns the body no matter what the HTTP status is, so an error page comes back as
            // text and the caller only looks for a "hasil" key in it.
            return postClient.newCall(request).execute().body().string();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Builds one multipart form with the user's email and a part for each slot that has a new
     * crop, then sends it and returns the reply body. It returns null on an IOException. With no
     * new photos, the form carries only the email and is still sent.
     */
    public String uploadPhotos() {

        String url = session.getServerUrl() + AppUtils.URL_UPLOAD_PHOTOS;
        OkHttpClient client = new OkHttpClient();


        // e-mail stripped of characters that are not allowed in the uploaded file names
        String safeEmail = session.getEmail().replaceAll("[^a-zA-Z0-9.]", "");

        // The plain email is sent as a form field, while the cleaned email is used only to build
        // file names.
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("email", session.getEmail());
        if (photo1Uri != null) {
            bodyBuilder.addFormDataPart("foto1", safeEmail + "_profile1.png",
                    RequestBody.create(imageMediaType, new File(photo1Uri.getPath())));
            // The session photo URL is set while the form is being built, before the request is
            // sent, so it holds the new URL whatever the upload outcome. This URL is what makes
            // the photo check in the done handler pass on a later visit.
            session.setProfilePhoto1(prefs.getUploadUrl() + "/" + safeEmail + "_profile1.png");
        }
        if (photo2Uri != null) {
            bodyBuilder.addFormDataPart("foto2", safeEmail + "_profile2.png",
                    RequestBody.create(imageMediaType, new File(photo2Uri.getPath())));
            session.setProfilePhoto2(prefs.getUploadUrl() + "/" + safeEmail + "_profile2.png");
        }
        if (photo3Uri != null) {
            bodyBuilder.addFormDataPart("foto3", safeEmail + "_profile3.png",
                    RequestBody.create(imageMediaType, new File(photo3Uri.getPath())));
            session.setProfilePhoto3(prefs.getUploadUrl() + "/" + safeEmail + "_profile3.png");
        }
        if (photo4Uri != null) {
            bodyBuilder.addFormDataPart("foto4", safeEmail + "_profile4.png",
                    RequestBody.create(imageMediaType, new File(photo4Uri.getPath())));
            session.setProfilePhoto4(prefs.getUploadUrl() + "/" + safeEmail + "_profile4.png");
        }
        if (photo5Uri != null) {
            bodyBuilder.addFormDataPart("foto5", safeEmail + "_profile5.png",
                    RequestBody.create(imageMediaType, new File(photo5Uri.getPath())));
            session.setProfilePhoto5(prefs.getUploadUrl() + "/" + safeEmail + "_profile5.png");
        }
        if (photo6Uri != null) {
            bodyBuilder.addFormDataPart("foto6", safeEmail + "_profile6.png",
                    RequestBody.create(imageMediaType, new File(photo6Uri.getPath())));
            session.setProfilePhoto6(prefs.getUploadUrl() + "/" + safeEmail + "_profile6.png");
        }
        MultipartBody requestBody = bodyBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();


        // Like postJson, this blocks the worker thread and returns null only on an IOException,
        // not on an HTTP error status.
        try {
            return client.newCall(request).execute().body().string();
        } catch (IOException e) {
            return null;
        }

    }

    /**
     * Fills the form from the session. doInBackground does nothing, so all the work happens in
     * onPreExecute and onPostExecute on the main thread.
     */
    public class LoadProfileTask extends AsyncTask<URL, Integer, String> {
        /**
         * Field initializers run when the task is built, so these hold the session values from the
         * time initViews creates it.
         */
        String gender = session.getGender();
        String birthDate = session.getBirthDate();
        String screenName = "";
        int birthYear, birthDay;
        String birthMonth;

        public LoadProfileTask(String type) {

        }

        @Override
        protected void onPreExecute() {
            // Splits the stored birth date on "-" into year, month text and day. An empty date
            // skips the parsing. "1994-03-21" gives 1994, "03" and 21.
            if (!session.getBirthDate().equalsIgnoreCase("")) {
                // A stored date of 2 to 9 characters is treated as malformed and replaced by the
                // fixed default date before it is split.
                if (session.getBirthDate().length() < 10 && session.getBirthDate().length() > 1) {
                    String defaultBirthDate = "1990-10-10";
                    String[] birthDateArray = defaultBirthDate.split("-");
                    this.birthYear = Integer.parseInt(birthDateArray[0]);
                    this.birthMonth = birthDateArray[1];
                    this.birthDay = Integer.parseInt(birthDateArray[2]);
                } else {
                    String[] birthDateArray = birthDate.split("-");
                    this.birthYear = Integer.parseInt(birthDateArray[0]);
                    this.birthMonth = birthDateArray[1];
                    this.birthDay = Integer.parseInt(birthDateArray[2]);
                }
            }
        }

        /**
         * Returns an empty result at once. The result is not read in onPostExecute.
         */
        @Override
        protected String doInBackground(URL... url) {
            return "";
        }

        /**
         * Sizes the photo tray, then loads the photos and fills the fields and spinners from the
         * session. Spinner choices are matched by their text, so saved values must be the exact
         * item strings of each spinner's adapter.
         */
        @Override
        protected void onPostExecute(String result) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // the photo tray is square: its height equals the screen width
            params.height = ScreenUtils.getScreenSize(getWindowManager()).x;
            // The width comes from ScreenUtils.getScreenSize(...).x, so on a 1080-pixel-wide
            // screen the tray is 1080 pixels tall.
            imageTray.setLayoutParams(params);
            // Only a stored name longer than one character counts as an existing profile.
            // Otherwise every field keeps what the layout starts with.
            if (session.getUsername().length() > 1) {
                if (!session.getProfilePhoto1().equalsIgnoreCase("")) {
                    // A photo URL is loaded only when it is longer than 10 characters, so short
                    // leftover values are not passed to Glide.
                    if (session.getProfilePhoto1().length() > 10) {
                        loadImage(photoView1, session.getProfilePhoto1());
                    }

                }
                if (!session.getProfilePhoto2().equalsIgnoreCase("")) {
                    if (session.getProfilePhoto2().length() > 10) {
                        loadImage(photoView2, session.getProfilePhoto2());
                    }

                }
                if (!session.getProfilePhoto3().equalsIgnoreCase("")) {
                    if (session.getProfilePhoto3().length() > 10) {
                        loadImage(photoView3, session.getProfilePhoto3());
                    }

                }
                if (!session.getProfilePhoto4().equalsIgnoreCase("")) {
                    if (session.getProfilePhoto4().length() > 10) {
                        loadImage(photoView4, session.getProfilePhoto4());
                    }

                }
                if (!session.getProfilePhoto5().equalsIgnoreCase("")) {
                    if (session.getProfilePhoto5().length() > 10) {
                        loadImage(photoView5, session.getProfilePhoto5());
                    }

                }
                if (!session.getProfilePhoto6().equalsIgnoreCase("")) {
                    if (session.getProfilePhoto6().length() > 10) {
                        loadImage(photoView6, session.getProfilePhoto6());
                    }

                }

                // The literal text "null" is treated the same as empty, and the field then gets a
                // starter sentence instead. The same rule applies to address, criteria and other
                // info below.
                if (!session.getBio().equalsIgnoreCase("null") && !session.getBio().equalsIgnoreCase("")) {
                    bioText.setText(session.getBio());
                } else {
                    bioText.setText("Saya itu orangnya...");
                }

                if (!session.getAddress().equalsIgnoreCase("null") && !session.getAddress().equalsIgnoreCase("")) {
                    addressText.setText(session.getAddress());
                } else {
                    addressText.setText("di depan KUA...");
                }

                // These fields are copied as stored, without the "null"/empty fallback used for
                // bio, address, criteria and other info.
                occupationText.setText(session.getOccupation());
                hobbyText.setText(session.getHobby());
                readinessText.setText(session.getReadiness());
                if (!session.getCriteria().equalsIgnoreCase("null") && !session.getCriteria().equalsIgnoreCase("")) {
                    criteriaText.setText(session.getCriteria());
                } else {
                    criteriaText.setText("Kriteria pasangan saya adalah...");
                }
                if (!session.getOtherMatters().equalsIgnoreCase("null") && !session.getOtherMatters().equalsIgnoreCase("")) {
                    otherInfoText.setText(session.getOtherMatters());
                } else {
                    otherInfoText.setText("Info lain..");
                }
                heightText.setText(session.getHeight());
                weightText.setText(session.getWeight());


                nameText.setText(session.getUsername());
                dateText.setText(session.getBirthDate());
                cityText.setText(session.getCity());

                // getPosition finds the saved text among the adapter's items and gives -1 when it
                // is not there. The same lookup is repeated for every spinner below.
                int selectIndex = ((ArrayAdapter) siblingSpinner.getAdapter()).getPosition(session.getSiblingCount());
                siblingSpinner.setSelection(selectIndex);

                selectIndex = ((ArrayAdapter) tattooSpinner.getAdapter()).getPosition(session.getTattoo());
                tattooSpinner.setSelection(selectIndex);

                selectIndex = ((ArrayAdapter) targetSpinner.getAdapter()).getPosition(session.getMarriageTarget());
                targetSpinner.setSelection(selectIndex);

                selectIndex = ((ArrayAdapter) childOrderSpinner.getAdapter()).getPosition(session.getChildOrder());
                childOrderSpinner.setSelection(selectIndex);

                selectIndex = ((ArrayAdapter) educationSpinner.getAdapter()).getPosition(session.getEducation());
                educationSpinner.setSelection(selectIndex);

                // Selecting the gender here fires the gender listener. That listener replaces the
                // marital-status adapter and selects the saved status again.
                selectIndex = ((ArrayAdapter) genderSpinner.getAdapter()).getPosition(session.getGender());
                genderSpinner.setSelection(selectIndex);

                selectIndex = ((ArrayAdapter) tribeSpinner.getAdapter()).getPosition(session.getEthnicity());
                tribeSpinner.setSelection(selectIndex);

                selectIndex = ((ArrayAdapter) religionSpinner.getAdapter()).getPosition(session.getReligion());
                religionSpinner.setSelection(selectIndex);

                // This selection is made on the adapter in place at this moment. The gender
                // listener runs afterward, sets a new adapter and restores the status itself.
                selectIndex = ((ArrayAdapter) marriageStatusSpinner.getAdapter()).getPosition(session.getMaritalStatus());
                marriageStatusSpinner.setSelection(selectIndex);

                selectIndex = ((ArrayAdapter) childrenSpinner.getAdapter()).getPosition(session.getHasChildren());
                childrenSpinner.setSelection(selectIndex);

                selectIndex = ((ArrayAdapter) smokingSpinner.getAdapter()).getPosition(session.getSmoking());
                smokingSpinner.setSelection(selectIndex);

                selectIndex = ((ArrayAdapter) bodyTypeSpinner.getAdapter()).getPosition(session.getBodyType());
                bodyTypeSpinner.setSelection(selectIndex);



                // After filling, focus goes to the first photo button.
                btnImage1.requestFocus();
            }
        }
    }

    /**
     * Uploads the photos and then posts the profile, using the session values that the done
     * handler just saved. A progress dialog covers the whole run.
     */
    public class UpdateProfileTask extends AsyncTask<URL, Integer, String> {
        String response;
        JSONObject data = null;

        public UpdateProfileTask(String type) {

        }

        /**
         * Runs on the main thread before the network work. It shows the progress dialog and builds
         * the JSON body only from the session.
         */
        @Override
        protected void onPreExecute() {

            progressDialog.setMessage("memperbarui profile... ");
            showProgress();
            // Name, bio, address, hobby, criteria and other info are passed through
            // AppUtils.encodeText. The other values are sent exactly as stored.
            data = new JSONObject();
            try {
                data.put("token", prefs.getStringPreference("token"));
                data.put("nama", AppUtils.encodeText(session.getUsername()));
                data.put("last_login", AppUtils.getCurrentDateTime());
                data.put("email", session.getEmail());
                data.put("tanggallahir", session.getBirthDate());
                data.put("kota", session.getCity());
                data.put("bio", AppUtils.encodeText(session.getBio()));
                data.put("jeniskelamin", session.getGender());

                data.put("alamat", AppUtils.encodeText(session.getAddress()));
                data.put("pekerjaan", session.getOccupation());
                data.put("hobi", AppUtils.encodeText(session.getHobby()));
                data.put("anakke", session.getChildOrder());
                data.put("darisaudara", session.getSiblingCount());
                data.put("kesiapanmenikah", session.getReadiness());
                data.put("targetmenikah", session.getMarriageTarget());
                data.put("kriteriapasangan", AppUtils.encodeText(session.getCriteria()));
                data.put("hallain", AppUtils.encodeText(session.getOtherMatters()));

                data.put("pendidikan", session.getEducation());
                data.put("suku", session.getEthnicity());
                data.put("agama", session.getReligion());
                data.put("statusnikah", session.getMaritalStatus());
                data.put("memilikianak", session.getHasChildren());
                data.put("merokok", session.getSmoking());
                data.put("bertato", session.getTattoo());
                data.put("tinggi", session.getHeight());
                data.put("berat", session.getWeight());
                data.put("tipebadan", session.getBodyType());
                data.put("updated_at", AppUtils.getCurrentDateTime());

                // The location values come from the session as they are. Nothing on this screen
                // updates them.
                data.put("longitude", session.getUserLong());
                data.put("latitude", session.getUserLat());
                data.put("last_login", AppUtils.getCurrentDateTime());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(URL... url) {
            // Photos go first, so the profile post follows the upload; an upload without a reply
            // stops here with null. Both calls block this worker thread.
            response = uploadPhotos() == null ? null : postJson(data.toString());
            return response;
        }

        /**
         * Closes the progress dialog first, then shows one of three dialogs: success, a server
         * error message, or a general outage message when there is no usable reply.
         */
        @Override
        protected void onPostExecute(String result) {
            hideProgress();
            // Only text that contains "hasil" is parsed as JSON. A null reply from either network
            // step, or any reply without that key, goes to the general error dialog.
            if (result != null && result.contains("hasil")) {

                JSONObject jsonObj = null;
                try {

                    jsonObj = new JSONObject(result);
                    // A status of "1" means success. The non-cancelable dialog then takes the user
                    // to MainActivity when OK is tapped. A reply without "status" throws
                    // JSONException, which is caught below, and no dialog is shown.
                    if (jsonObj.getString("status").equalsIgnoreCase("1")) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setMessage("Yai !!, profilnya berhasil diperbarui");
                        builder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        Intent intent = new Intent(EditProfileFragment.this, MainActivity.class);
                                        startActivity(intent);
                                    }
                                });

                        builder.show();
                    } else {
                        // On a failed status, the server's "hasil" text is shown as the message.
                        // The form and the session keep the user's changes.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(true);
                        builder.setTitle("Error");
                        builder.setMessage(jsonObj.getString("hasil"));
                        builder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Exit opens the home screen in a new task instead of closing this
                                // activity.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });

                        builder.show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                // Used when the reply is null or has no "hasil" key. Both buttons only close the
                // dialog, so the user can tap done again to retry.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setTitle("Error");
                builder.setMessage("Server sedang gangguan, coba lagi beberapa saat.");
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.show();
            }
        }
    }

    /**
     * The context check guards the dismiss. onPostExecute calls this whatever the outcome, so the
     * dialog shown by showProgress is closed every time.
     */
    private void hideProgress() {
        if (context != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
