/*
 * Shows a user's medicine reminders in a RecyclerView and lets each card delete its reminder. The
 * adapter owns the list and binds each MedRmdrItem's id, name, time, creation date and seven
 * weekday toggles into a UserMedRmdrHolder. Tapping a card's delete image asks for confirmation,
 * then a background task posts the reminder id to the server. On a GOOD reply the task removes the
 * reminder from the local database, from the adapter's list and from the screen, then cancels its
 * scheduled alarms. Each holder keeps a reference to the adapter that created it, so the task
 * edits the same list the screen shows.
 */
package com.wellaro.myhealthassistant.adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.wellaro.myhealthassistant.R;
import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.MedRmdrHelper;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.models.AlarmmedReminerDetails;
import com.wellaro.myhealthassistant.models.MedRmdrItem;
import com.wellaro.myhealthassistant.remainders.AlarmReceiver;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class UserMedRmdrAdapter extends RecyclerView.Adapter<UserMedRmdrAdapter.UserMedRmdrHolder>
{
    /**
     * The constructor replaces this with a mutable ArrayList so addItem and removeItem can change
     * it; a list passed to updateList must also be mutable for those methods to work.
     */
    private List<MedRmdrItem> data = Collections.emptyList();
    private ItemClickListener itemClickListener;
    /**
     * Handed to every holder and from there to the removal task.
     */
    private Context context;

    public UserMedRmdrAdapter(Context _context)
    {
        this.data = new ArrayList<>();
        this.context = _context;
    }

    /**
     * Uses the caller's list as given and redraws every row, so later changes the caller makes to
     * that list show up on the next bind.
     */
    public void updateList(List<MedRmdrItem> data)
    {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Position must lie between 0 and the current size; only the inserted row is animated.
     */
    public void addItem(int position, MedRmdrItem data)
    {
        this.data.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * Also called by a holder's removal task once the server confirms the deletion.
     */
    public void removeItem(int position)
    {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public UserMedRmdrHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.li_med_rmdr_item, parent, false);

        // The callback reads itemClickListener at click time, so a listener set after the holder
        // was created still applies; with none set, a click does nothing.
        UserMedRmdrAdapter.UserMedRmdrHolder holder = new UserMedRmdrAdapter.UserMedRmdrHolder(view, context, new UserMedRmdrHolder.UserMedRmdrItemClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                if (itemClickListener != null)
                {
                    itemClickListener.onClick(view, position);
                }
            }
        });
        // Replaces the holder's default adapter with this one, so a later removal edits the list
        // on screen.
        holder.userMedRmdrAdapter = this;

        return holder;
    }

    @Override
    public void onBindViewHolder(UserMedRmdrHolder holder, int position)
    {
        MedRmdrItem item = data.get(position);

        holder.txtMedRmdrId.setText(String.valueOf(item.getMed_rmdr_id()));
        holder.txtMedRmdrName.setText(item.getMed_rmdr_name());
        holder.txtMedRmdrDesc.setText("Reminder time: " + item.getMed_rmdr_time());
        holder.txtCreatedDate.setText("Created on: " + item.getMed_rmdr_cli_dttm());
        holder.cvMedRmdr.setVisibility(View.VISIBLE);

        // Holders are recycled, so every toggle is cleared first; otherwise days from a previously
        // bound reminder would stay checked.
        holder.toggleButtonM.setChecked(false);
        holder.toggleButtonTU.setChecked(false);
        holder.toggleButtonW.setChecked(false);
        holder.toggleButtonTH.setChecked(false);
        holder.toggleButtonF.setChecked(false);
        holder.toggleButtonS.setChecked(false);
        holder.toggleButtonSU.setChecked(false);
        // Each position of the day string stands for one weekday, Monday first
        if(item.getMed_rmdr_crt_day().length()>0)
        {
            // An empty day string skips this block and leaves every day off. A non-empty one needs
            // at least seven characters, or charAt throws. For example, "M-W-F--" checks Monday,
            // Wednesday and Friday, and any other character at a position leaves that day off.
            if (String.valueOf(item.getMed_rmdr_crt_day().charAt(0)).equalsIgnoreCase("M"))
                holder.toggleButtonM.setChecked(true);
            // Tuesday and Thursday both test for T, and Saturday and Sunday both test for S, so
            // only the position decides which toggle is set.
            if (String.valueOf(item.getMed_rmdr_crt_day().charAt(1)).equalsIgnoreCase("T"))
                holder.toggleButtonTU.setChecked(true);
            if (String.valueOf(item.getMed_rmdr_crt_day().charAt(2)).equalsIgnoreCase("W"))
                holder.toggleButtonW.setChecked(true);
            if (String.valueOf(item.getMed_rmdr_crt_day().charAt(3)).equalsIgnoreCase("T"))
                holder.toggleButtonTH.setChecked(true);
            if (String.valueOf(item.getMed_rmdr_crt_day().charAt(4)).equalsIgnoreCase("F"))
                holder.toggleButtonF.setChecked(true);
            if (String.valueOf(item.getMed_rmdr_crt_day().charAt(5)).equalsIgnoreCase("S"))
                holder.toggleButtonS.setChecked(true);
            if (String.valueOf(item.getMed_rmdr_crt_day().charAt(6)).equalsIgnoreCase("S"))
                holder.toggleButtonSU.setChecked(true);
        }
    }


    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows.
        if (data == null || data.size() == 0)
            return 0;
        return data.size();
    }

    /**
     * Holds one card's views and fonts, plus the whole delete flow: confirm dialog, then
     * startRemoveMedRmdr, then MedRmdrRemoveTask calling removeMedRmdrServer, then local cleanup
     * on the main thread.
     */
    static class UserMedRmdrHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView txtMedRmdrId;
        public TextView txtMedRmdrName;
        public TextView txtMedRmdrDesc;
        public ImageView imgMedRmdrRemove;
        public TextView txtCreatedDate;
        public CardView cvMedRmdr;

        ToggleButton toggleButtonM;
        ToggleButton toggleButtonTU;
        ToggleButton toggleButtonW;
        ToggleButton toggleButtonTH;
        ToggleButton toggleButtonF;
        ToggleButton toggleButtonS;
        ToggleButton toggleButtonSU;
        /**
         * The field initializer builds a throwaway adapter from the card's context;
         * onCreateViewHolder overwrites it with the owning adapter before any removal can run.
         */
        private UserMedRmdrAdapter userMedRmdrAdapter = new UserMedRmdrAdapter(itemView.getContext());
        Context context;

        TypefaceHelper typefaceHelper = new TypefaceHelper();

        public UserMedRmdrItemClickListener mListener;

        public interface UserMedRmdrItemClickListener
        {
            void onClick(View caller, int position);

        }


        /**
         * getAdapterPosition gives the position at click time, or NO_POSITION (-1) if the holder
         * is no longer bound to an item.
         */
        @Override
        public void onClick(View v)
        {
            if (mListener != null)
            {
                mListener.onClick(v, getAdapterPosition());
            }
        }

        public UserMedRmdrHolder(View itemView, Context context , UserMedRmdrItemClickListener listener)
        {
            super(itemView);
            this.mListener = listener;
            this.context = context;
            cvMedRmdr = (CardView) itemView.findViewById(R.id.crd_view_med_rmdr);
            txtMedRmdrId = (TextView) itemView.findViewById(R.id.txt_med_rmdr_id);
            txtMedRmdrName = (TextView) itemView.findViewById(R.id.txt_med_rmdr_name);
            txtMedRmdrDesc = (TextView) itemView.findViewById(R.id.txt_med_rmdr_desc);
            imgMedRmdrRemove = (ImageView) itemView.findViewById(R.id.img_med_rmdr_delete);
            txtCreatedDate = (TextView) itemView.findViewById(R.id.Createddate);

           LinearLayout day_selection =(LinearLayout)itemView.findViewById(R.id.weekGroup);
            toggleButtonM = (ToggleButton) itemView.findViewById(R.id.monday);
            toggleButtonTU= (ToggleButton) itemView.findViewById(R.id.tuesday);
            toggleButtonW= (ToggleButton) itemView.findViewById(R.id.wednesday);
            toggleButtonTH = (ToggleButton) itemView.findViewById(R.id.thursday);
            toggleButtonF = (ToggleButton) itemView.findViewById(R.id.friday);
            toggleButtonS = (ToggleButton) itemView.findViewById(R.id.saturday);
            toggleButtonSU = (ToggleButton) itemView.findViewById(R.id.sunday);





            //Set custom font
            txtMedRmdrName.setTypeface(typefaceHelper.getOrkneyRegular(itemView.getContext()));
            txtMedRmdrDesc.setTypeface(typefaceHelper.getOrkneyRegular(itemView.getContext()));


            // The dialog cannot be cancelled, so the user must answer. Only Yes starts removal,
            // and the message uses the name shown at click time.
            imgMedRmdrRemove.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    new AlertDialog.Builder(view.getContext())
                        .setTitle("Confirm")
                        .setCancelable(false)
                        .setMessage(Html.fromHtml("Are you sure you want to remove <br/><b>" + txtMedRmdrName.getText() + " Reminder?</b><br/><br/>"))
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                               startRemoveMedRmdr(view);
                            }
                        })
                        .setNegativeButton("No", null).show();
                }
            });

        }

        /**
         * Runs on the shared thread pool rather than the default serial executor, so a slow
         * request does not hold up other AsyncTasks.
         */
        public void startRemoveMedRmdr(View v)
        {
            MedRmdrRemoveTask removeTask = new MedRmdrRemoveTask(v, context);
            removeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Called on the background thread. It POSTs a JSON object whose rmdr_id is the id text
         * shown in the card and returns the raw response; any exception reaches doInBackground.
         */
        private String removeMedRmdrServer(View v) throws Exception
        {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("rmdr_id", txtMedRmdrId.getText().toString());

            WebCalls wc = new WebCalls(v.getContext());
            return wc.post(Param.ENDPOINT_USER_MED_RMDR_DEL, jsonParams, true);

        }

        private class MedRmdrRemoveTask extends AsyncTask<Void, Void, String>
        {
            private View _view;
            private Context context;
            private String _id;


            /**
             * The id is captured here on the main thread. If the holder is rebound to another
             * reminder while the request runs, cleanup still targets the reminder the user
             * confirmed.
             */
            public MedRmdrRemoveTask(View v, Context context)
            {
                _view = v;
                this.context=context;
                _id = txtMedRmdrId.getText().toString();
            }

            @Override
            protected String doInBackground(Void... params)
            {
                try
                {
                    return removeMedRmdrServer(_view);
                }
                catch (Exception ex)
                {
                    // Failures are logged and turned into null, and onPostExecute then changes
                    // nothing.
                    Log.e("pt.myhealthassistant.db", "Something wrong at doInBackground (MedRmdrRemoveTask): " + ex.getMessage());
                    ex.printStackTrace();
                    return null;
                }

            }

            @Override
            protected void onPostExecute(String result)
            {

                try
                {


                    // Cleanup runs only for a non-null response whose CallStatus equals GOOD,
                    // ignoring case; any other reply leaves the database, the list and the alarms
                    // as they were.
                    if(result != null)
                    {
                        if(Json.getValue(result,"CallStatus").equalsIgnoreCase("GOOD"))
                        {
                            new MedRmdrHelper(_view.getContext()).removeMedRmdrFromDb(_id);
                            Toast toast = Toast.makeText(_view.getContext(), txtMedRmdrName.getText() + " Reminder removed successfully", Toast.LENGTH_LONG);
                            toast.show();
                            // Matches items by comparing the string form of each item's id with
                            // _id, and removes the match from the shared adapter list with an
                            // animation.
                            for (int i = 0; i < userMedRmdrAdapter.getItemCount(); i++)
                                if (String.valueOf(userMedRmdrAdapter.data.get(i).getMed_rmdr_id()).equals(_id)) userMedRmdrAdapter.removeItem(i);
                            // The card is hidden only if this holder still shows the removed
                            // reminder; a rebound holder belongs to another reminder and stays
                            // visible.
                            if (_id.equals(txtMedRmdrId.getText().toString()))
                                cvMedRmdr.setVisibility(View.GONE);
                            // Alarms are cancelled last; a failure here is caught by the catch
                            // below, after the other cleanup has already happened.
                            removealarms(_id);
                        }

                    }


                }
                catch (Exception ex)
                {
                    ex.printStackTrace();

                }
            }

            /**
             * Looks up the reminder's alarm record in Realm by med_remr_id. Its alarm_id holds one
             * request code or several separated by commas; for example, "4,9" cancels codes 4 and
             * 9, while "4" takes the else branch. If no record is found, nothing is cancelled. A
             * code that is not numeric makes Integer.valueOf throw.
             */
            private void removealarms(String medRemrid)
            {
                AlarmManager am = (AlarmManager) _view.getContext().getApplicationContext()
                        .getSystemService(Context.ALARM_SERVICE);

                Intent intent;
                PendingIntent pendingIntent;
                String alarms;
                Realm realm = Realm.getDefaultInstance();
                realm.where(AlarmmedReminerDetails.class).count();
                AlarmmedReminerDetails alarmmedReminerDetails = realm.where(AlarmmedReminerDetails.class).equalTo("med_remr_id", medRemrid).findFirst();
                if(alarmmedReminerDetails!=null)
                {
                    alarms = alarmmedReminerDetails.getAlarm_id();
                    if (alarms.contains(","))
                    {
                        List<String> items = Arrays.asList(alarmmedReminerDetails.getAlarm_id().split(","));

                        for (String alrmid: items
                                ) {
                            // Rebuilds the same component, action and request code used when
                            // scheduling, so PendingIntent.getBroadcast matches the registered
                            // alarm; then both the PendingIntent and the AlarmManager entry are
                            // cancelled.
                            intent = new Intent(_view.getContext().getApplicationContext(), AlarmReceiver.class);
                            intent.setAction("com.wellaro.myhealthassistant.ACTION");
                            // FLAG_UPDATE_CURRENT returns the matching PendingIntent if it exists,
                            // or creates one, so cancelling works either way.
                            pendingIntent = PendingIntent.getBroadcast(_view.getContext(), Integer.valueOf(alrmid), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            pendingIntent.cancel();
                            am.cancel(pendingIntent);
                        }

                    }
                    else {

                        intent = new Intent(_view.getContext().getApplicationContext(), AlarmReceiver.class);
                        intent.setAction("com.wellaro.myhealthassistant.ACTION");
                        pendingIntent = PendingIntent.getBroadcast(_view.getContext().getApplicationContext(), Integer.valueOf(alarmmedReminerDetails.getAlarm_id()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pendingIntent.cancel();
                        am.cancel(pendingIntent);

                    }
                }
                // Closes the Realm instance opened above on this same thread.
                realm.close();
            }
        }
    }

    /**
     * Receives the clicked view and its adapter position.
     */
    public interface ItemClickListener
    {
        void onClick(View view, int position);
    }

    /**
     * Can be set or replaced at any time, because holders read the field on each click; passing
     * null turns click reporting off.
     */
    public void setItemClickListener(ItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }


}
