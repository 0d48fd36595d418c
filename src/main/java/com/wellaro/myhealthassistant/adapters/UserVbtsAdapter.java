/*
 * Lists a user's conditions in a RecyclerView and lets the user mark each one as diagnosed or not
 * diagnosed. The adapter binds each UserVbtItem's ids, name, date and type into a UserVbtsHolder
 * and picks one of two diagnosis images from the item's flag. Confirming a diagnosis stores the
 * flag through UserVbtsHelper and on the bound item, swaps the images, then fetches the
 * condition's services on a background task and shows them in a dialog. The info image fetches and
 * shows the services without changing the flag. Row taps pass from the holder to the adapter's
 * ItemClickListener.
 */
package com.wellaro.myhealthassistant.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

import com.wellaro.myhealthassistant.R;
import com.wellaro.myhealthassistant.backend.Json;
import com.wellaro.myhealthassistant.backend.Param;
import com.wellaro.myhealthassistant.backend.WebCalls;
import com.wellaro.myhealthassistant.helpers.TypefaceHelper;
import com.wellaro.myhealthassistant.helpers.UIHelpers;
import com.wellaro.myhealthassistant.helpers.UserVbtsHelper;
import com.wellaro.myhealthassistant.models.UserVbtItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserVbtsAdapter extends RecyclerView.Adapter<UserVbtsAdapter.UserVbtsHolder>
{
    /**
     * The constructor replaces this with a mutable ArrayList; a list given to updateList must be
     * mutable for addItem and removeItem to work.
     */
    private List<UserVbtItem> data = Collections.emptyList();
    private ItemClickListener itemClickListener;
    private Context context;


    public UserVbtsAdapter(Context _context)
    {
        this.data = new ArrayList<>();
        this.context = _context;
    }

    /**
     * Uses the caller's list as given and redraws every row.
     */
    public void updateList(List<UserVbtItem> data)
    {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Position must lie between 0 and the current size.
     */
    public void addItem(int position, UserVbtItem data)
    {
        this.data.add(position, data);
        notifyItemInserted(position);
    }

    public void removeItem(int position)
    {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public UserVbtsHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.li_user_vbt_item, parent, false);

        // The callback reads itemClickListener at click time, so a listener set later still
        // applies; with none set, a tap does nothing.
        UserVbtsAdapter.UserVbtsHolder holder = new UserVbtsAdapter.UserVbtsHolder(view, new UserVbtsHolder.UserVbtItemClickListener()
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

        return holder;
    }

    @Override
    public void onBindViewHolder(UserVbtsHolder holder, int position)
    {
        UserVbtItem item = data.get(position);

        // The two id views are read back by the click handlers, which is how those handlers know
        // which user condition and which condition they act on.
        holder.txtUsrVbtId.setText(String.valueOf(item.getUvbt_id()));
        holder.txtUsrVbtCondId.setText(String.valueOf(item.getUvbt_cid()));
        holder.txtUserVbtCondName.setText(item.getUvbt_cnm());
        holder.txtUserVbtDate.setText(item.getUvbt_cdt());
        holder.txtUserVbtCondType.setText(item.getUvbt_typ().toUpperCase());
        // The holder keeps the item so the diagnosis dialogs can update its flag in memory,
        // keeping the next bind in step with the database write.
        holder.userVbtItem = item;
        // Exactly one of the two images is visible: a flag of Y in any case shows the "more"
        // image, and any other value, including null, shows the diagnose image.
        holder.imgUserVbtDiagnosed.setVisibility("Y".equalsIgnoreCase(item.getUvbt_dia()) ? View.GONE : View.VISIBLE);
        holder.imgUserVbtDiagnosedMore.setVisibility("Y".equalsIgnoreCase(item.getUvbt_dia()) ? View.VISIBLE : View.GONE);

        // Only Health and Lifestyle set a colour; any other type keeps whatever colour the
        // recycled view already had.
        if(item.getUvbt_typ().equalsIgnoreCase("Health"))
            holder.txtUserVbtCondType.setTextColor(Color.parseColor("#2BA5A0"));
        else if(item.getUvbt_typ().equalsIgnoreCase("Lifestyle"))
            holder.txtUserVbtCondType.setTextColor(Color.parseColor("#7e0d55"));
    }

    @Override
    public int getItemCount()
    {
        // There is no null check here, so updateList must not be given null.
        return data.size();
    }

    /**
     * Holds one card's views and its diagnose, undiagnose and info handlers. The service lookup
     * runs through getConditionServices, then GetConditionServicesTask calling
     * remoteConditionServices, then a dialog on the main thread.
     */
    static class UserVbtsHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView txtUsrVbtId;
        public TextView txtUsrVbtCondId;
        public TextView txtUserVbtCondType;
        public TextView txtUserVbtCondName;
        public TextView txtUserVbtDate;

        public ImageView imgUserVbtDiagnosed;
        public ImageView imgUserVbtDiagnosedMore;
        public ImageView imgUserVbtMoreInfo;
        public CardView cvUserVbt;
        public UserVbtItem userVbtItem;

        TypefaceHelper typefaceHelper = new TypefaceHelper();

        public UserVbtItemClickListener mListener;

        public interface UserVbtItemClickListener
        {
            void onClick(View caller, int position);
        }

        @Override
        public void onClick(View v)
        {
            if (mListener != null)
            {
                mListener.onClick(v, getAdapterPosition());
            }
        }

        public UserVbtsHolder(View itemView, UserVbtItemClickListener listener)
        {
            super(itemView);

            this.mListener = listener;
            // The whole card is the tap target and reports through onClick above.
            itemView.setOnClickListener(this);

            final UserVbtsHelper userVbtsHelper = new UserVbtsHelper(itemView.getContext());
            final UIHelpers uiHelpers = new UIHelpers();

            cvUserVbt = (CardView) itemView.findViewById(R.id.crd_view_usr_vbt);
            txtUsrVbtId = (TextView) itemView.findViewById(R.id.txt_usr_vbt_id);
            txtUsrVbtCondId = (TextView) itemView.findViewById(R.id.txt_usr_vbt_cond_id);
            txtUserVbtCondType = (TextView) itemView.findViewById(R.id.txt_usr_vbt_conditon_type);
            txtUserVbtCondName = (TextView) itemView.findViewById(R.id.txt_usr_vbt_conditon_name);
            txtUserVbtDate = (TextView) itemView.findViewById(R.id.txt_usr_vbt_crt_dttm);
            imgUserVbtDiagnosed = (ImageView) itemView.findViewById(R.id.img_usr_vbt_diagnosed);
            imgUserVbtDiagnosedMore = (ImageView) itemView.findViewById(R.id.img_usr_vbt_diagnosed_more);
            imgUserVbtMoreInfo = (ImageView) itemView.findViewById(R.id.img_usr_vbt_more_info);


            //Set custom font
            txtUserVbtCondType.setTypeface(typefaceHelper.getOrkneyBold(itemView.getContext()));
            txtUserVbtCondName.setTypeface(typefaceHelper.getOrkneyBold(itemView.getContext()));
            txtUserVbtDate.setTypeface(typefaceHelper.getOrkneyRegular(itemView.getContext()));


            //Event handlers
            imgUserVbtMoreInfo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // The condition id is read at click time, so it follows the holder's current
                    // binding.
                    String str_cond_id = String.valueOf(txtUsrVbtCondId.getText());

                    getConditionServices(view, str_cond_id);

                }
            });

            imgUserVbtDiagnosed.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // On Yes, the flag is written as Y for the user condition id, the item and
                    // images are updated, and the services are loaded; No only closes the dialog.
                    new AlertDialog.Builder(view.getContext())
                            .setTitle("Confirm")
                            .setMessage(Html.fromHtml("Are you diagnosed with:<br/><br/><b>" + txtUserVbtCondName.getText() + "?</b>"))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    userVbtsHelper.setDiagnosed(String.valueOf(txtUsrVbtId.getText()), "Y");
                                    userVbtItem.setUvbt_dia("Y");
                                    imgUserVbtDiagnosed.setVisibility(View.GONE);
                                    imgUserVbtDiagnosedMore.setVisibility(View.VISIBLE);

                                    getConditionServices(view, String.valueOf(txtUsrVbtCondId.getText()));
                                }
                            })
                            .setNegativeButton("No", null).show();
                }
            });

            imgUserVbtDiagnosedMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    new AlertDialog.Builder(view.getContext())
                            .setTitle("Confirm")
                            .setMessage(Html.fromHtml("Marking as not diagnosed:<br/><br/><b>" + txtUserVbtCondName.getText() + "?</b>"))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The not-diagnosed path writes N and swaps the images back,
                                    // with no server call.
                                    userVbtsHelper.setDiagnosed(String.valueOf(txtUsrVbtId.getText()), "N");
                                    userVbtItem.setUvbt_dia("N");
                                    imgUserVbtDiagnosedMore.setVisibility(View.GONE);
                                    imgUserVbtDiagnosed.setVisibility(View.VISIBLE);
                                }
                            })
                            .setNegativeButton("No", null).show();
                }
            });
        }

        /**
         * Runs on the shared thread pool, so several lookups can run at once.
         */
        public void getConditionServices(View v, String str_cond_id)
        {
            GetConditionServicesTask getCondServTask = new GetConditionServicesTask(v, str_cond_id);
            getCondServTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Called on the background thread. The condition id is appended to the endpoint, so id 12
         * gives ENDPOINT_COND_SERVICE_DATA followed by "12". On GOOD, the Data entries are split
         * out and each entry's serv_name is collected in order; any exception reaches
         * doInBackground.
         */
        private String[] remoteConditionServices(View v, String str_cond_id) throws Exception
        {
            String url = Param.ENDPOINT_COND_SERVICE_DATA + str_cond_id;

            WebCalls wc = new WebCalls(v.getContext());

            String callStatus = "";
            String callData = "";



            String strJsonCallStatus = wc.get(url, null, false);

            callStatus = Json.getValue(strJsonCallStatus, "CallStatus");



             if(callStatus.equalsIgnoreCase("GOOD"))
             {
                 callData = Json.getValue(strJsonCallStatus, "Data");


                 String[] servArray = Json.getValues(callData);

                 List<String> servList = new ArrayList<>();

                 for (int i =0; i<servArray.length;i++)
                 {
                     servList.add(Json.getValue(servArray[i], "serv_name"));
                 }

                 return servList.toArray(new String[servList.size()]);

             }
            else
             {
                 // A status other than GOOD yields two empty strings instead of service names.
                 return new String[]{"",""};

             }
        }



        private class GetConditionServicesTask extends AsyncTask<Void, Void, String[]>
        {
            final UIHelpers uiHelpers = new UIHelpers();
            private View _view;
            private String _str_cond_id;
            /**
             * The name is captured on the main thread when the task is built, not read later from
             * the background thread.
             */
            private String _str_cond_name;

            public GetConditionServicesTask(View v, String str_cond_id)
            {
                _view = v;
                _str_cond_id = str_cond_id;
                _str_cond_name = String.valueOf(txtUserVbtCondName.getText());
            }

            @Override
            protected String[] doInBackground(Void... params)
            {
                try
                {
                    return remoteConditionServices(_view, _str_cond_id);
                }
                catch (Exception ex)
                {
                    Log.e("pt.myhealthassistant.db", "Something wrong at doInBackground (GetConditionServicesTask): " + ex.getMessage());
                    ex.printStackTrace();
                    // On failure, null is returned and passed unchanged to the dialog in
                    // onPostExecute.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String[] string)
            {
                try
                {
                    // Passes the view's context and the application context, no third value, the
                    // condition name and the services array, which may be null.
                    uiHelpers.ShowDiagnosedDialog(_view.getContext(), _view.getContext().getApplicationContext(), null, _str_cond_name, string);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }

    }

    public interface ItemClickListener
    {
        void onClick(View view, int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }
}
