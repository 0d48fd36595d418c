/*
 * Shows a list of service packages in a RecyclerView and lets the user subscribe to or unsubscribe
 * from each row. The adapter binds each PackageItem to a MasterServiceHolder, which wires the
 * row's controls: the name and the more icon toggle the description panel, while the subscribe and
 * unsubscribe icons ask for confirmation and then start an AsyncTask. Each task posts the package
 * id to the server on a background thread. On a GOOD CallStatus it records the change through
 * MasterServiceHelper, flips the item's status and swaps the icons. Subscribing also schedules a
 * daily repeating broadcast to DialyTipReceiver at about 9:00.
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaro.myhealthassistant.R;
import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.Settings;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.MasterServiceHelper;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.helpers.Utilities;
import com.wellaro.myhealthassistant.models.PackageItem;
import com.wellaro.myhealthassistant.remainders.DialyTipReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MasterServiceAdapter extends RecyclerView.Adapter<MasterServiceAdapter.MasterServiceHolder> {

    /**
     * Starts as the immutable empty list, but the constructor replaces it with a mutable ArrayList
     * so addItem and removeItem work before updateList is ever called.
     */
    private List<PackageItem> data = Collections.emptyList();
    private ItemClickListener itemClickListener;
    private Context context;

    public MasterServiceAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so the adapter and the caller share it.
     * notifyDataSetChanged rebinds every visible row.
     */
    public void updateList(List<PackageItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * position must be between 0 and the current size or ArrayList throws
     * IndexOutOfBoundsException. The insert notification lets RecyclerView animate just the new
     * row.
     */
    public void addItem(int position, PackageItem item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removes by index through the int overload of List.remove, so position must be a valid row.
     * Later rows' adapter positions shift down by one.
     */
    public void removeItem(int position){
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MasterServiceHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.li_master_service_item, parent, false);
        // The anonymous listener reads itemClickListener at click time, so a listener set after
        // the holders exist still receives clicks. With none set, row clicks are ignored.
        MasterServiceHolder itemHolder = new MasterServiceHolder(v, new MasterServiceHolder.MasterServiceItemClickListener() {
            @Override
            public void onClick(View v, int pos) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v, pos);
                }
            }
        });
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(MasterServiceHolder holder, int position) {
        PackageItem currentObj = data.get(position);
        holder.txtMstSrvId.setText(String.valueOf(currentObj.getPkg_id()));
        holder.txtMstSrvName.setText(currentObj.getPkg_name());
        holder.txtMstSrvDesc.setText(currentObj.getPkg_desc());
        // The bound item is kept on the holder so the subscription tasks can capture it and later
        // check whether this holder still shows it.
        holder.packageItem = currentObj;
        // A status of Y, in any case, means subscribed, so only the unsubscribe icon shows. Null
        // or any other value shows only the subscribe icon. Both branches set both icons because a
        // recycled holder keeps the visibility left by its previous item.
        if (currentObj.getPkg_status() != null && currentObj.getPkg_status().equalsIgnoreCase("Y")) {
            holder.imgMstSrvSub.setVisibility(View.GONE);
            holder.imgMstSrvUnsub.setVisibility(View.VISIBLE);
        } else {
            holder.imgMstSrvUnsub.setVisibility(View.GONE);
            holder.imgMstSrvSub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, otherwise its size.
        return (data != null && data.size() != 0 ? data.size() : 0);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds one row's views and performs that row's actions: toggling the description, confirming
     * subscription changes and running the network tasks. It works only on its own views and
     * packageItem and has no reference to the adapter's list.
     */
    static class MasterServiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MasterServiceItemClickListener mListener;
        TypefaceHelper typefaceHelper = new TypefaceHelper();
        public CardView cvMstSrv;
        public TextView txtMstSrvId;
        public TextView txtMstSrvName;
        public TextView txtMstSrvDesc;
        public ImageView imgMstSrvMore;
        public ImageView imgMstSrvSub;
        public ImageView imgMstSrvUnsub;
        public LinearLayout lltMstSrvDesc;
        public PackageItem packageItem;

        public MasterServiceHolder(View itemView, MasterServiceItemClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
            cvMstSrv = (CardView) itemView.findViewById(R.id.crd_view_mst_srv);
            txtMstSrvId = (TextView) itemView.findViewById(R.id.txt_mst_srv_id);
            txtMstSrvName = (TextView) itemView.findViewById(R.id.txt_mst_srv_name);
            txtMstSrvDesc = (TextView) itemView.findViewById(R.id.txt_mst_srv_desc);
            imgMstSrvMore = (ImageView) itemView.findViewById(R.id.img_mst_srv_more);
            imgMstSrvSub = (ImageView) itemView.findViewById(R.id.img_mst_srv_subscribe);
            imgMstSrvUnsub = (ImageView) itemView.findViewById(R.id.img_mst_srv_unsubscribe);
            lltMstSrvDesc = (LinearLayout) itemView.findViewById(R.id.lltview_mst_srv_desc);

            //Setting the Orkney font for the name and description
            txtMstSrvName.setTypeface(typefaceHelper.getOrkneyRegular(itemView.getContext()));
            txtMstSrvDesc.setTypeface(typefaceHelper.getOrkneyRegular(itemView.getContext()));
            // Tapping the more icon or the name toggles the description panel. These views have
            // their own listeners, so the tap does not reach the row click.
            imgMstSrvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processMoreButton(v);
                }
            });
            txtMstSrvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processMoreButton(v);
                }
            });
            imgMstSrvSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog cannot be closed by back or an outside touch, so the user must
                    // answer Yes or No, and only Yes starts the request. The package name is
                    // inserted into HTML so it shows in bold.
                    AlertDialog alertDialog = new AlertDialog.Builder(v.getContext())
                            .setTitle("Confirm").setCancelable(false)
                            .setMessage(Html.fromHtml("Please confirm your subscription to: <br/><b>" + txtMstSrvName.getText() + "</b><br/><br/>"))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startServiceSubscription(v);
                                }
                            })
                            .setNegativeButton("No", null).show();
                }
            });
            imgMstSrvUnsub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the subscribe dialog, this one stays cancelable, so back or an
                    // outside touch closes it without unsubscribing.
                    AlertDialog alertDialog = new AlertDialog.Builder(v.getContext())
                            .setTitle("Confirm")
                            .setMessage(Html.fromHtml("Are you sure you want to un-subscribe from: <br/><b>" + txtMstSrvName.getText() + "</b><br/><br/>"))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startServiceUnsubscription(v);
                                }
                            })
                            .setNegativeButton("No", null).show();
                }
            });
        }

        public void processMoreButton(View v) {
            // The direction follows the panel's current state: when visible it slides up and
            // hides, and when hidden or invisible it slides down and shows.
            if (lltMstSrvDesc.getVisibility() == View.VISIBLE) {
                lltMstSrvDesc.startAnimation(AnimationUtils.loadAnimation(v.getContext(),
                        R.anim.slide_up));
                lltMstSrvDesc.setVisibility(View.GONE);
            } else {
                lltMstSrvDesc.startAnimation(AnimationUtils.loadAnimation(v.getContext(),
                        R.anim.slide_down));
                lltMstSrvDesc.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a change is
                // pending layout, and that value is passed on unchanged.
                mListener.onClick(v, getAdapterPosition());
            }
        }

        public interface MasterServiceItemClickListener {
            public void onClick(View view, int position);
        }

        public void startServiceSubscription(View v) {
            // Uses the thread-pool executor so requests from several rows can run in parallel
            // instead of queueing on AsyncTask's default serial executor.
            new ServiceSubscriptionTask(v).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        public void startServiceUnsubscription(View v) {
            new ServiceUnsubscriptionTask(v).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Captures packageItem when created, so the result applies to the package the user
         * confirmed even if the holder is rebound to another item while the request runs.
         */
        private class ServiceSubscriptionTask extends AsyncTask<Void, Void, String> {

            private View _view;
            private PackageItem _item;

            public ServiceSubscriptionTask(View v) {
                _view = v;
                _item = packageItem;
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Any exception from building or sending the request becomes a null result,
                    // and onPostExecute reports that as a connection failure.
                    return addServiceSubscription(_view);
                } catch (Exception ex) {
                    Log.e("pt.myhealthassistant.db", "Something wrong at doInBackground (ServiceSubscriptionTask): " + ex.getMessage());
                    ex.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    if (result != null) {
                        // Only a CallStatus of GOOD, in any case, updates local state. A non-null
                        // reply with any other status changes nothing and shows no message.
                        if (Json.getValue(result, "CallStatus").equalsIgnoreCase("GOOD")) {
                            new MasterServiceHelper(_view.getContext()).addServiceSubscription(String.valueOf(_item.getPkg_id()));
                            _item.setPkg_status("Y");
                            // The icons change only if this holder still shows the same item.
                            // Otherwise the status set on the item in the adapter's list is picked
                            // up the next time that item is bound.
                            if (packageItem == _item) {
                                imgMstSrvSub.setVisibility(View.GONE);
                                imgMstSrvUnsub.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(_view.getContext(), _item.getPkg_name() + ": Subscribed successfully. You will start receiving tips from tomorrow", Toast.LENGTH_LONG).show();
                            // alarmforTips also ran while the request was built. When both calls
                            // read the same tipid, they build an equal PendingIntent, so this call
                            // replaces that alarm rather than adding a second one.
                            alarmforTips(_view.getContext());
                        }
                    } else {
                        Toast.makeText(_view.getContext(), _item.getPkg_name() + ": Could not subscribe. Please check your connection and try again.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Runs on the background thread. sid is taken from the id text view, and cdt from the
         * current date-time. The tip alarm is scheduled before the post, so it is set even if the
         * post then fails.
         */
        private String addServiceSubscription(View v) throws Exception {
            Utilities utils = new Utilities();
            JSONObject jsonReq = new JSONObject();
            jsonReq.put("sid", txtMstSrvId.getText().toString());
            jsonReq.put("cdt", utils.getCurrentDateTime());
            alarmforTips(v.getContext());
            return new WebCalls(v.getContext()).post(Param.ENDPOINT_USER_SRV_SUB, jsonReq, true);
        }

        /**
         * Mirrors the subscription task. It captures the item up front, and on GOOD it removes the
         * local record, sets status N and swaps the icons back if the holder still shows that
         * item.
         */
        private class ServiceUnsubscriptionTask extends AsyncTask<Void, Void, String> {

            private View _view;
            private PackageItem _item;

            public ServiceUnsubscriptionTask(View v) {
                _view = v;
                _item = packageItem;
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    return removeServiceSubscription(_view);
                } catch (Exception ex) {
                    Log.e("pt.myhealthassistant.db", "Something wrong at doInBackground (ServiceUnsubscriptionTask): " + ex.getMessage());
                    ex.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    if (result != null) {
                        if (Json.getValue(result, "CallStatus").equalsIgnoreCase("GOOD")) {
                            new MasterServiceHelper(_view.getContext()).removeServiceSubscription(String.valueOf(_item.getPkg_id()));
                            _item.setPkg_status("N");
                            if (packageItem == _item) {
                                imgMstSrvUnsub.setVisibility(View.GONE);
                                imgMstSrvSub.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(_view.getContext(), _item.getPkg_name() + ": Unsubscribed successfully", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(_view.getContext(), _item.getPkg_name() + ": Could not unsubscribe. Please check your connection and try again.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Sends only the package id. Unlike subscribing, it sends no date-time and touches no
         * alarm.
         */
        private String removeServiceSubscription(View v) throws Exception {
            JSONObject jsonReq = new JSONObject();
            jsonReq.put("sid", txtMstSrvId.getText().toString());
            return new WebCalls(v.getContext()).post(Param.ENDPOINT_USER_SRV_UNSUB, jsonReq, true);
        }

        /**
         * Schedules an inexact daily RTC_WAKEUP broadcast to DialyTipReceiver. The request code
         * comes from the tipid setting. When that setting is missing or NA, the current time in
         * milliseconds is cast to int, which keeps only its low 32 bits and so may be negative,
         * and the value is saved so later calls reuse it. A stored value that is not a number
         * makes Integer.valueOf throw NumberFormatException.
         */
        private void alarmforTips(Context context) {
            int id;
            Settings _settings = new Settings(context);
            String alarmid = _settings.retrieve("tipid");
            if (alarmid == null || alarmid.equalsIgnoreCase("NA")) {
                id = (int) System.currentTimeMillis();
                _settings.persist("tipid", String.valueOf(id));
            } else {
                id = Integer.valueOf(alarmid);
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            Calendar currentcalendar = Calendar.getInstance();
            // Moves today's date to 9:00:00. The MILLISECOND field keeps its current value.
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 00);
            calendar.set(Calendar.SECOND, 00);
            Intent intent = new Intent(context, DialyTipReceiver.class);
            intent.putExtra("notify", "Please Check the tip");
            intent.setAction("com.wellaro.myhealthassistant.ACTION");
            intent.putExtra("week", 8);
            // FLAG_UPDATE_CURRENT keeps the existing PendingIntent for this request code and
            // refreshes its extras, so rescheduling replaces the alarm instead of duplicating it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // If 9:00 today is still ahead, it is used. Otherwise one day plus 1 ms is added.
            // Example: at 10:30, 9:00 today has passed, so the first alarm falls at 9:00 tomorrow;
            // at 8:15, it falls at 9:00 today.
            long selectedTime = calendar.getTimeInMillis() > currentcalendar.getTimeInMillis() ? calendar.getTimeInMillis() : calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY + 1;
            // With inexact repeating, the system may shift delivery to batch alarms, so both the
            // 9:00 start and the daily interval are approximate.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, selectedTime, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    public interface ItemClickListener {
        public void onClick(View view, int position);
    }
}
