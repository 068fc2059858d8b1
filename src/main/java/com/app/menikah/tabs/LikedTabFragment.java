/*
 * Shows the liked profiles that DatabaseManager returns from local storage, one page at a time, in
 * a RecyclerView with pull-to-refresh at both ends and loading that starts when the list is
 * scrolled to the bottom. LoadLikedTask reloads page 0 and replaces the adapter, while
 * LoadMoreTask appends the page at currentPage to the list the adapter already holds. The scroll
 * listener, onRefresh and both tasks share isLoading and currentPage to keep loads from
 * overlapping. The first load starts either when the fragment becomes visible while resumed, or
 * 400 ms after its view is created if it is already visible. Tapping a row stores the profile id
 * in UserSession and opens ProfileCheckinMain.
 */
package com.app.menikah.tabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.Main.ProfileCheckinMain;
import com.app.menikah.R;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.Candidate;
import com.app.menikah.helper.DatabaseManager;
import com.app.menikah.helper.UserSession;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class LikedTabFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    public View rootView = null;
    boolean destroyed;
    DatabaseManager dataLoader;
    Locale locale = new Locale("in", "ID");
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(locale);
    Context context;
    SwipyRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayout loadingBar;
    AppSettings appSettings;
    UserSession userSession;
    private List<Candidate> profiles;
    private ProfileAdapter adapter;
    private AVLoadingIndicatorView loadingIndicator;
    private LinearLayoutManager layoutManager;
    /**
     * Set by the scroll listener and by each task's onPreExecute, and cleared when the task's
     * result is handled; while it is true, scroll-triggered and bottom-pull loads are skipped.
     */
    private boolean isLoading = false;
    private boolean reachedEnd = false;
    /**
     * pageCount is worked out once in onCreateView, and currentPage is the page index that
     * LoadMoreTask passes to getJodohPage.
     */
    private int pageCount = 0, currentPage = 0;
    /**
     * Number of liked rows found when the view was created; the scroll listener stops paging once
     * the adapter holds more items than this.
     */
    int totalItems = 0;

    /**
     * Used here only to work out pageCount from totalItems.
     */
    private static final int ITEMS_PER_PAGE = 50;
    private ProgressDialog progressDialog;

    /**
     * Reloads page 0 each time the fragment becomes visible, but only if it is already resumed;
     * before that, the delayed post in onCreateView does the first load.
     */
    @Override
    public void setUserVisibleHint (boolean isFragmentVisible){
        super.setUserVisibleHint(isFragmentVisible);
        if (isFragmentVisible) {
            if (!this.isResumed()) {
                return;
            } else {
                new LoadLikedTask(0).execute(new URL[0]);
            }
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.tab_disukai, container, false);
        context = getActivity();
        appSettings = new AppSettings(getActivity());
        userSession = new UserSession(getActivity());
        loadingBar = (LinearLayout) rootView.findViewById(R.id.loadingbar);
        // The loading animation's name comes from the host activity's intent extra "indicator".
        String indicatorName = getActivity().getIntent().getStringExtra("indicator");
        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
        loadingIndicator.setIndicator(indicatorName);
        dataLoader = new DatabaseManager(getActivity());
        // The database must be open before countLiked below and before any task reads pages.
        dataLoader.open();
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setOnRefreshListener(this);
        // BOTH lets onRefresh receive pulls at the top and at the bottom.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView01);
        recyclerView.setNestedScrollingEnabled ( false );
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (getActivity()!=null && !getActivity().isFinishing()){
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
        }

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Counted on the main thread, once per view creation, so rows added later do not change
        // totalItems or pageCount.
        totalItems = dataLoader.countLiked();

        // Example: 120 rows gives 120 / 50 + 1 = 3, so bottom pulls can move currentPage up to 3;
        // 50 rows or fewer gives 0, so a bottom pull never moves to a new page.
        if (totalItems > ITEMS_PER_PAGE) {
            pageCount = (totalItems / ITEMS_PER_PAGE) + 1;
        } else {
            pageCount = 0;
        }
        // Load the next page once the list can no longer scroll down
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
                // canScrollVertically(1) is false only when the list cannot move further down,
                // that is, when its bottom edge is showing.
                if (!recyclerView.canScrollVertically(1)) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // Example: with 50 items loaded, the first visible item at 42 and 8 items
                    // visible, 42 + 8 >= 50, so page 1 is requested.
                    if (!isLoading && !reachedEnd && visibleItemCount + firstVisibleItemPosition >= totalItemCount &&
                            firstVisibleItemPosition >= 0 && totalItemCount <= totalItems
                    )
                    {
                        // isLoading is set before the 100 ms delay so that more scroll-state
                        // events during the delay cannot queue a second load.
                        isLoading = true;
                        currentPage = currentPage + 1;
                        Log.e("BOTTOM", "Reach");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNextPage();
                            }
                        }, 100);
                    }
                }
            }
        });
        // Covers the case where the fragment is already visible when its view is created;
        // setUserVisibleHint is not called again then.
        if (getUserVisibleHint()) {

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    new LoadLikedTask(0).execute(new URL[0]);
                }
            }, 400);
        }
        return rootView;
    }

    /**
     * Runs only from a top pull and always asks for page 0; if the network check fails, only the
     * spinner is stopped.
     */
    private void loadFirstPage () {
        if (AppUtils.isNetworkAvailable(getActivity(), true)) {
            new LoadLikedTask(0).execute(new URL[0]);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The caller has already advanced currentPage; if the network check fails, no task starts.
     */
    private void loadNextPage () {
        Log.d("TABS_PREMIUM", "loadNextPage: " + currentPage);
        if (AppUtils.isNetworkAvailable(getActivity(), true)) {
            new LoadMoreTask().execute();
        }
    }

    @Override
    public void onDestroy () {
        super.   onDestroy ();
        // Set here and cleared in onResume; the tasks check the activity state rather than this
        // flag.
        destroyed = true;

    }

    @Override
    public void onResume () {
        super.onResume ( );
        destroyed = false;
    }

    /**
     * A top pull always restarts from page 0. A bottom pull leaves a queued or running load to
     * finish (and stop the spinner), else advances only while currentPage < pageCount. Otherwise
     * it just stops the spinner and clears isLoading.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d("MainActivity", "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            loadFirstPage();
        } else if (isLoading) {
            // The queued or running load reads the page and stops the spinner.
        } else if (currentPage < pageCount) {
            currentPage++;
            loadNextPage();
        } else {
            refreshLayout.setRefreshing(false);
            isLoading = false;
        }
    }
    /**
     * Fetches one page (always page 0 in the shown calls) and replaces the whole list and adapter
     * with it.
     */
    public class LoadLikedTask extends AsyncTask<Object, Object, Object> {
        /**
         * This field hides the fragment's profiles field inside the task; it holds the page read
         * on the background thread.
         */
        List<Candidate> profiles = new ArrayList<>();
        JSONObject json=null;
        int page = 0;
        String response;
        public LoadLikedTask(int page) {
            this.page = page;
        }
        @Override
        protected void onPreExecute() {
            isLoading = true;
            if (getActivity()!=null && !getActivity().isFinishing()){
                loadingBar.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(true);
            }
            // The fragment's field now points to a new empty list, while the current adapter keeps
            // the list it was built with until showResult binds a new adapter.
            LikedTabFragment.this.profiles = new ArrayList<Candidate>();
        }
        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works only because every caller passes a URL[] as the whole varargs array,
            // which makes it the runtime type of objects.
            return fetchPage((URL[]) objects);
        }
        @Override
        protected void onPostExecute(Object o) {
            showResult((String) o);
        }

        protected String fetchPage(URL... params) {
            // Runs off the main thread. response is never assigned here, so null is returned and
            // showResult ignores its argument.
            profiles = dataLoader.getJodohPage(page);

            return response;

        }
        protected void showResult(String message) {
            // Paging restarts after a reload, so the next scroll or bottom pull asks for page 1.
            currentPage = 0;
            isLoading = false;
            // A null page and an empty page (the else branch below) get the same toast, and both
            // stop the spinner and loading bar.
            if (profiles == null) {
                if (getActivity()!=null && !getActivity().isFinishing()){
                    Toast.makeText(getActivity(), "Data tidak ditemukan, kakak belum menyukai seseorang", Toast.LENGTH_SHORT).show();
                    loadingBar.setVisibility(View.GONE);
                    loadingIndicator.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);

                }
            } else if (profiles.size() > 0) {
                Log.e("TABS_PREMIUM","User data is loaded! NULL");
                // The rows are copied into the fragment's list, and the adapter is bound to that
                // same list object, so LoadMoreTask's addAll appears in the adapter.
                LikedTabFragment.this.profiles.clear();
                LikedTabFragment.this.profiles.addAll(profiles);
                adapter = new ProfileAdapter(getActivity(), LikedTabFragment.this.profiles);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                if (adapter.getItemCount() == 0) {
                    LikedTabFragment.this.profiles.clear();
                    LikedTabFragment.this.profiles.addAll(profiles);
                    adapter = new ProfileAdapter(getActivity(), LikedTabFragment.this.profiles);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                if (getActivity()!=null && !getActivity().isFinishing()){
                    loadingBar.setVisibility(View.GONE);
                    loadingIndicator.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
            }else{
                if (getActivity()!=null && !getActivity().isFinishing()){
                    Toast.makeText(getActivity(), "Data tidak ditemukan, kakak belum menyukai seseorang", Toast.LENGTH_SHORT).show();
                    loadingBar.setVisibility(View.GONE);
                    loadingIndicator.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
            }

        }
    }

    /**
     * Appends the page at currentPage to the list the adapter shows; the adapter exists only after
     * LoadLikedTask has shown a non-empty page.
     */
    private class LoadMoreTask extends AsyncTask<Void, Void, Void> {
        List<Candidate> profiles=new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getActivity()!=null && !getActivity().isFinishing()){
                loadingBar.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(true);
            }
            isLoading = true;
            Log.d("TABS_PREMIUM","loadNextPage Pagination : "+currentPage);
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // currentPage is read on the background thread when the task runs, so it already
            // includes the increment made by the caller.
            profiles = dataLoader.getJodohPage(currentPage);
            return null;
        }
        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            if (getActivity()!=null && !getActivity().isFinishing()){
                loadingBar.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
            // Cleared before the rows are appended; a null or empty page adds nothing and leaves
            // currentPage advanced.
            isLoading=false;
            if (profiles != null && profiles.size() != 0) {
                if (profiles.size() > 0) {
                    LikedTabFragment.this.profiles.addAll(profiles);
                    adapter.notifyDataSetChanged();
                }
                recyclerView.invalidate ();
            }

        }
    }
    /**
     * Keeps a reference to the list it is given, without copying it, so changes to that list show
     * up after notifyDataSetChanged.
     */
    private class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {
        private final List<Candidate> profiles;
        public ProfileAdapter (final Context context, final List<Candidate> profiles){
            this.profiles = profiles;
        }
        @Override
        public ProfileViewHolder onCreateViewHolder (final ViewGroup parent, final int viewType){
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_suka, parent, false);
            return new ProfileViewHolder(view);
        }
        @Override
        public void onBindViewHolder (final ProfileViewHolder holder, final int position){
            final Candidate candidate = profiles.get(position);
            // distance is a string parsed as whole metres; a value that is not an integer throws
            // NumberFormatException during binding.
            int distance = Integer.parseInt(candidate.distance);

            String uom = " m";
            // Only values above 1000 switch to km, using integer division: "2500" shows "2 km,"
            // and "1000" shows "1000 m,".
            if (distance>1000){
                distance = distance/1000;
                uom = " km";
            }
            holder.distanceText.setText(distance+uom+",");
            // An empty lastLogin is shown as Online. Anything else is passed to formatLastActive.
            if (candidate.lastLogin.equalsIgnoreCase("")){
                holder.activeText.setText("Online");
            }else {
                holder.activeText.setText("Aktif "+AppUtils.formatLastActive(candidate.lastLogin));
            }
            // Only an isVerified value of "1" shows the green VIP badge; any other value shows the
            // orange FREE badge.
            if (candidate.isVerified.equalsIgnoreCase("1")){
                holder.verifiedIcon.setBackgroundResource(R.drawable.ic_verified);
                holder.verifiedText.setText("VIP");
                holder.verifiedText.setTextColor(getResources().getColor(R.color.green_500));
            }else {
                holder.verifiedText.setText("FREE");
                holder.verifiedText.setTextColor(getResources().getColor(R.color.orange_300));
                holder.verifiedIcon.setBackgroundResource(R.drawable.ic_unverified);
            }
            holder.senderName.setText(candidate.getName());
            // Glide is only called for a non-empty photo.
            if (!candidate.photo.equalsIgnoreCase("")) {
                // Only "perempuan" gets the placegirl placeholder; any other gender gets palceboy,
                // and both use ic_user if loading fails.
                if (candidate.gender.equalsIgnoreCase("perempuan")){
                    Glide.with(getActivity())
                            .load(candidate.photo)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .thumbnail(0.5f)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                    .placeholder(R.drawable.placegirl)
                                    .error(R.drawable.ic_user))
                            .into(holder.profileImage);
                }else{
                    Glide.with(getActivity())
                            .load(candidate.photo)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .thumbnail(0.5f)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                    .placeholder(R.drawable.palceboy)
                                    .error(R.drawable.ic_user))
                            .into(holder.profileImage);
                }

            }

            // The image and the whole row open the same profile screen. An id of "0" does
            // nothing when tapped.
            holder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!candidate.id.equalsIgnoreCase("0")) {
                        // pid, asalprofile and isvip are stored before ProfileCheckinMain starts.
                        userSession.setPreference("pid", candidate.id);
                        userSession.setPreference("asalprofile", "11");
                        userSession.setPreference("isvip", "");
                        Intent intent = new Intent(getActivity(), ProfileCheckinMain.class);
                        startActivity(intent);
                    }
                }
            });
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same guard and preferences as the image click above.
                    if (!candidate.id.equalsIgnoreCase("0")) {
                        userSession.setPreference("pid", candidate.id);
                        userSession.setPreference("asalprofile", "11");
                        userSession.setPreference("isvip", "");
                        Intent intent = new Intent(getActivity(), ProfileCheckinMain.class);
                        startActivity(intent);
                    }
                }
            });
        }
        @Override
        public int getItemCount () {
                // The size of the shared list, so it grows when LoadMoreTask appends rows.
                return profiles.size();
            }
        /**
         * Field initializers run after super(view), so itemView is already set when each
         * findViewById runs.
         */
        public class ProfileViewHolder extends RecyclerView.ViewHolder {
            TextView verifiedText = (TextView)itemView.findViewById(R.id.verifiedid);
            ImageView verifiedIcon = (ImageView)itemView.findViewById(R.id.imgverif);
            TextView activeText = (TextView)itemView.findViewById(R.id.activeTextView);
            TextView distanceText = (TextView)itemView.findViewById(R.id.distanceTextView);
            public TextView senderName = (TextView) itemView.findViewById(R.id.pengirim);
            public ImageView profileImage=(ImageView) itemView.findViewById(R.id.img_profile);
            public LinearLayout parentLayout=(LinearLayout) itemView.findViewById(R.id.lyt_parent);
            public LinearLayout blockButton=(LinearLayout) itemView.findViewById(R.id.btnBlock);


            public ProfileViewHolder(final View view){
                super (view);
            }

            @Override
            public String toString () {
                // Adds the sender name to the default string for easier logging.
                return super.toString() + " '" + senderName.getText() + "'";
            }
        }
    }
}
