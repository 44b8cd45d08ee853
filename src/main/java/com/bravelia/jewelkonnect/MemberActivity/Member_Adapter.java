/*
 * Binds group members into cards. Each time onCreateViewHolder runs, it reloads mobile, grpid and
 * admin from "MyPref" into fields before building the holder. onBindViewHolder fills the texts,
 * loads the photo with Glide and attaches three handlers: profile, dial, and, for admins only, the
 * executive dialog. The dialog's Save passes the trimmed post to InsertExecutive, which POSTs
 * grpid, the member's id and the post through Volley. setFilter swaps in a copy of a new list and
 * redraws.
 */
package com.bravelia.jewelkonnect.MemberActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravelia.jewelkonnect.ProfileActivity.ProfileActivity;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One card per group member (firm, contact, mobile, office address, photo). A card opens that
 * member's profile, Call opens the dialer, and the group admin ("admin" is "1") can make a member
 * an executive of the group with a post.
 */
public class Member_Adapter extends RecyclerView.Adapter<Member_Adapter.MyViewHolder> {
    /**
     * Replaced by a fresh copy in setFilter, so later changes to the list passed in are not seen
     * here.
     */
    ArrayList<ModelMember.Ledger_Value> myList;
    Context context;
    SharedPreferences.Editor editor;
    /**
     * Set in onCreateViewHolder just before the holder is built. The holder's constructor reads
     * admin, so these assignments must stay ahead of new MyViewHolder, or admin is null on the
     * first card and equals throws.
     */
    String mobile, grpid, admin;

    public Member_Adapter(ArrayList<ModelMember.Ledger_Value> myList, Context context) {
        this.myList = myList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_latestdesign, parent, false);
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sp.edit();
        mobile = sp.getString("mobile", null);
        grpid = sp.getString("grpid", null);
        admin = sp.getString("admin", "0");
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ModelMember.Ledger_Value model = myList.get(position);
        String firm = model.getFirmname();
        // Upper-cases only the first letter, so "shree gold" shows as "Shree gold". The empty
        // check avoids substring(0, 1) on "", which would throw.
        holder.txt_firmname.setText(firm.isEmpty() ? firm : firm.substring(0, 1).toUpperCase() + firm.substring(1));
        holder.txt_contactname.setText(model.getContact());
        holder.txt_mobile.setText(model.getMobile());
        holder.txt_officeadd.setText(model.getOffadd());

        String imgurl = model.getImgurl();
        // The literal text "null" is treated like a missing URL, so Glide is not asked to load it.
        if (imgurl != null && !imgurl.isEmpty() && !imgurl.equals("null")) {
            // DiskCacheStrategy.SOURCE caches the downloaded original on disk, so reloading the
            // same URL in a recycled card does not download it again.
            Glide.with(context).load(imgurl).diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(holder.thumbnail);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProfileActivity.class);
                // The profile screen gets the member's mobile under "strmobile", the only extra it
                // receives from here.
                intent.putExtra("strmobile", model.getMobile());
                context.startActivity(intent);
            }
        });

        holder.btnimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + model.getMobile()));
                context.startActivity(dialIntent);
            }
        });

        holder.permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created in code as the dialog's only view; its text is read when Save is tapped.
                final EditText post = new EditText(context);
                post.setHint("Post");
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Make " + model.getContact() + " an executive");
                builder.setView(post);
                builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // An AlertDialog button dismisses the dialog after its handler runs, so a
                        // blank post shows the toast but closes the dialog, and the admin must
                        // open it again.
                        if (post.getText().toString().trim().length() == 0) {
                            Toast.makeText(context, "Please enter post", Toast.LENGTH_SHORT).show();
                        } else {
                            InsertExecutive(model, post.getText().toString().trim());
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }

    /** Makes the member an executive of the admin's group with the given post. */
    private void InsertExecutive(final ModelMember.Ledger_Value model, final String post) {
        StringRequest request = new StringRequest(Request.Method.POST, WebServices.INSERT_EXECUTIVE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String message = obj.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "please check internet", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // grpid is the admin's group read from preferences; mem_id comes from the tapped
                // row.
                params.put("grpid", grpid);
                params.put("mem_id", model.getMem_id());
                params.put("post", post);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // 10000 ms first timeout, one retry and backoff multiplier 1, as on the other screens.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Copies newList instead of keeping it, then redraws every row; passing the full list again
     * restores the unfiltered view.
     */
    public void setFilter(ArrayList<ModelMember.Ledger_Value> newList) {
        myList = new ArrayList<>();
        myList.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so its constructor can read the adapter's admin field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_firmname, txt_contactname, txt_mobile, txt_officeadd, remove, btnimage, permission;
        ImageView thumbnail;
        RelativeLayout ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_firmname = itemView.findViewById(R.id.txt_firmname);
            txt_contactname = itemView.findViewById(R.id.txt_contactname);
            txt_mobile = itemView.findViewById(R.id.txt_mobile);
            txt_officeadd = itemView.findViewById(R.id.txt_post);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            remove = itemView.findViewById(R.id.remove);
            btnimage = itemView.findViewById(R.id.btnimage);
            permission = itemView.findViewById(R.id.permission);
            ll = itemView.findViewById(R.id.ll);
            // No call removes a member from a group, so remove stays hidden.
            remove.setVisibility(View.GONE);
            // Only the value "1" shows the executive button. The "0" default used when the key is
            // missing hides it.
            permission.setVisibility(admin.equals("1") ? View.VISIBLE : View.GONE);
        }
    }
}
