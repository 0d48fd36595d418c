/*
 * Lists the user's doctor or lab appointments in a RecyclerView and lets the user delete one from
 * its row. The adapter binds each ApptItem to a UserApptsHolder as labelled text. The holder's
 * remove icon asks for confirmation, then an AsyncTask posts the appointment id to the server in
 * the background. On a GOOD CallStatus the task deletes the local record through ApptsHelper and
 * drops matching rows from the owning adapter. It then hides the card if the card still shows that
 * appointment and cancels the appointment's reminder alarm found in Realm.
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
import android.widget.TextView;
import android.widget.Toast;

import com.wellaro.myhealthassistant.R;
import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.OnclickListeners;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.ApptsHelper;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.models.AlarmAppointmentRem;
import com.wellaro.myhealthassistant.models.ApptItem;
import com.wellaro.myhealthassistant.remainders.AlarmReceiver;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserApptsAdapter extends RecyclerView.Adapter<UserApptsAdapter.UserApptsHolder> {

    /**
     * The constructor overwrites this with another empty list, and updateList later swaps in the
     * caller's list itself.
     */
    private ArrayList<ApptItem> data = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private Context context;

    public UserApptsAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
    }

    /**
     * Keeps the caller's list as is, so the adapter and the caller share it.
     */
    public void updateList(ArrayList<ApptItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addItem(int position, ApptItem item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removes by index. The holder's delete task calls this with indices found by scanning data
     * for a matching id.
     */
    public void removeItem(int position){
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public UserApptsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_appt_item, parent, false);
        UserApptsHolder itemHolder = new UserApptsHolder(v, new UserApptsHolder.UserApptsItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(view, position);
                }
            }
        });
        // Points the holder at this adapter, replacing the placeholder its constructor creates, so
        // a successful delete removes the row from the list this RecyclerView displays.
        itemHolder.userApptsAdapter = this;
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(UserApptsHolder holder, int position) {
        ApptItem currentObj = data.get(position);
        holder.txtRmdrId.setText(String.valueOf(currentObj.getAppt_id()));
        holder.txtRmdrDrName.setText("Dr/Lab Name: " + currentObj.getAppt_dr_name());
        holder.txtRmdrDttm.setText("Date & Time: " + currentObj.getAppt_date());
        holder.txtRmdrReason.setText(currentObj.getAppt_reason());
        holder.txtRmdrFasting.setText("Fasting: " + currentObj.getAppt_fasting());
        holder.txt_appt_rmdr_repeat.setText("Repeat: " + currentObj.get_appt_repeat());
        // Forces the card visible because a recycled holder may still have it hidden from an
        // earlier delete.
        holder.cvAppt.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, otherwise its size.
        return (data != null && data.size() != 0 ) ? data.size() : 0;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds one appointment row's views and its delete flow. It reaches back into the owning
     * adapter's data to drop the deleted row.
     */
    static class UserApptsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public UserApptsItemClickListener mListener;
        Context context;
        private UserApptsAdapter userApptsAdapter;
        TypefaceHelper typefaceHelper = new TypefaceHelper();
        public CardView cvAppt;
        public TextView txtRmdrLabel;
        public TextView txtRmdrDrName;
        public TextView txtRmdrId;
        public TextView txtRmdrDttm;
        public TextView txtRmdrReason;
        public TextView txtRmdrFasting;
        public ImageView imgApptRmdrRemove;
        public TextView txt_appt_rmdr_repeat;

        OnclickListeners onclickListeners;

        public UserApptsHolder(View itemView, UserApptsItemClickListener listener) {
            super(itemView);
            // A placeholder only. onCreateViewHolder replaces it with the adapter that created
            // this holder.
            userApptsAdapter = new UserApptsAdapter(itemView.getContext());
            mListener = listener;
            itemView.setOnClickListener(this);
            cvAppt = (CardView) itemView.findViewById(R.id.crd_view_appt_rmdr);
            txtRmdrLabel = (TextView) itemView.findViewById(R.id.txt_appt_rmdr_label);
            txtRmdrDrName = (TextView) itemView.findViewById(R.id.txt_appt_rmdr_drname);
            txtRmdrId = (TextView) itemView.findViewById(R.id.txt_appt_rmdr_id);
            txtRmdrDttm = (TextView) itemView.findViewById(R.id.txt_appt_rmdr_dttm);
            txtRmdrReason = (TextView) itemView.findViewById(R.id.txt_appt_rmdr_reason);
            txtRmdrFasting = (TextView) itemView.findViewById(R.id.txt_appt_rmdr_fasting);
            imgApptRmdrRemove = (ImageView) itemView.findViewById(R.id.img_appt_rmdr_remove);
            txt_appt_rmdr_repeat=(TextView)itemView.findViewById(R.id.txt_appt_rmdr_repeat);
            txtRmdrLabel.setTypeface(typefaceHelper.getOrkneyRegular(itemView.getContext()));
            txtRmdrDrName.setTypeface(typefaceHelper.getOrkneyRegular(itemView.getContext()));
            txtRmdrDttm.setTypeface(typefaceHelper.getOrkneyRegular(itemView.getContext()));
            txtRmdrReason.setTypeface(typefaceHelper.getOrkneyMedium(itemView.getContext()));
            txtRmdrFasting.setTypeface(typefaceHelper.getOrkneyRegular(itemView.getContext()));
            //Setting onclick listeners for remove button.
            imgApptRmdrRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The confirmation cannot be closed by back or an outside touch and names the
                    // appointment's reason. Only Yes starts the delete.
                    AlertDialog adDlg = new AlertDialog.Builder(v.getContext())
                            .setTitle("Confirm").setCancelable(false)
                            .setMessage(Html.fromHtml("Are you sure you want to remove appointment for: <br/><br/><b>" + txtRmdrReason.getText() + "?</b>"))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startRemoveApptRmdr(v);
                                }
                            })
                            .setNegativeButton("No", null).show();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Shows a toast on every row tap, then forwards the adapter position, which may be
            // NO_POSITION (-1) while a change is pending layout.
            context = v.getContext();
            Toast.makeText(context, "Appointment item clicked", Toast.LENGTH_LONG).show();
            if (mListener != null) {
                mListener.onClick(v, getAdapterPosition());
            }
        }

        public interface UserApptsItemClickListener {
            public void onClick(View view, int position);
        }

        public void startRemoveApptRmdr(View v){
            // Uses the thread-pool executor so deletes from several rows can run in parallel
            // instead of queueing serially.
            new ApptRmdrRemoveTask(v).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        private class ApptRmdrRemoveTask extends AsyncTask<Void, Void, String>{

            private View _view;
            private String _id;
            /**
             * Reads the id text at creation, so the result acts on the confirmed appointment even
             * if the holder is rebound during the request.
             */
            public ApptRmdrRemoveTask (View v){
                _view = v;
                _id = txtRmdrId.getText().toString();
            }
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Any exception becomes a null result, which onPostExecute ignores without any
                    // message.
                    return removeApptRmdrServer(_view);
                } catch (Exception ex) {
                    Log.e("pt.myhealthassistant.db", "Something wrong at doInBackground (ApptRmdrRemoveTask): " + ex.getMessage());
                    ex.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                try{
                    if(result != null){
                        // On GOOD, the local DB row is removed first, then the list entry and
                        // card, then the alarm. Any other status leaves everything unchanged and
                        // shows nothing.
                        if (Json.getValue(result, "CallStatus").equalsIgnoreCase("GOOD")) {
                            new ApptsHelper(_view.getContext()).removeApptRmdrFromDb(_id);
                            Toast.makeText(_view.getContext(), "Appointment with " + txtRmdrDrName.getText() + " has been removed successfully", Toast.LENGTH_LONG).show();
                            // Drops entries in the owning adapter whose id, turned into a string,
                            // equals _id. _id came from a text view, so the ids are compared as
                            // strings.
                            for (int i = 0; i < userApptsAdapter.getItemCount(); i++)
                                if (String.valueOf(userApptsAdapter.data.get(i).getAppt_id()).equals(_id)) userApptsAdapter.removeItem(i);
                            // The card is hidden only if this holder still shows the deleted
                            // appointment, because a rebound holder belongs to another item.
                            if (_id.equals(txtRmdrId.getText().toString()))
                                cvAppt.setVisibility(View.GONE);
                            // Cancel the reminder alarm of this appointment.
                            removeApptAlarm(_id);
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            /**
             * Finds the reminder by appointment_id in the default Realm. If one exists, it
             * rebuilds an Intent for AlarmReceiver with the same action and uses
             * appointment_alarm_id as the request code. Extras are not part of PendingIntent
             * matching, so only the receiver, action and request code need to equal those used
             * when scheduling. With no matching record, nothing is cancelled.
             */
            private void removeApptAlarm(String id) {
                AlarmManager am=(AlarmManager)_view.getContext().getApplicationContext().getSystemService(Context.ALARM_SERVICE);

                    Realm realm = Realm.getDefaultInstance();
                    realm.where(AlarmAppointmentRem.class).count();

                    AlarmAppointmentRem alarm = realm.where(AlarmAppointmentRem.class).equalTo("appointment_id", id).findFirst();
                    if(alarm!=null){
                        alarm.getAppointment_id();

                        //remove alarm here
                        Intent intent = new Intent(_view.getContext().getApplicationContext(), AlarmReceiver.class);
                        intent.setAction("com.wellaro.myhealthassistant.ACTION");
                        PendingIntent alarmIntent = PendingIntent.getBroadcast(_view.getContext().getApplicationContext(), Integer.valueOf(alarm.getAppointment_alarm_id()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Cancelling the PendingIntent and removing it from AlarmManager both stop
                        // the broadcast from firing.
                        alarmIntent.cancel();
                        am.cancel(alarmIntent);

                    }
                    // Closes the Realm instance opened above, whether or not a record was found.
                    realm.close();

            }
        }

        /**
         * Sends the id from the text view as appt_id and returns the server's raw reply for
         * onPostExecute to parse.
         */
        private String removeApptRmdrServer(View v) throws Exception{
            JSONObject jsonReq = new JSONObject();
            jsonReq.put("appt_id", txtRmdrId.getText().toString());
            return new WebCalls(v.getContext()).post(Param.ENDPOINT_USER_DR_APPT_DEL, jsonReq, true);
        }
    }

    public interface ItemClickListener {
        public void onClick(View view, int position);
    }
}
