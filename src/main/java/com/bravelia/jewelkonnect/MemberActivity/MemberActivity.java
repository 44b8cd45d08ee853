/*
 * Lists the members of the group whose id is kept in shared preferences, fetched once into a
 * RecyclerView, with live search over firm name, mobile and contact name. The fetched list
 * replaces myList, and that one list feeds the adapter, the search filter and the PDF export, so
 * all three see only what the last response returned. Users whose stored admin flag is "1" get
 * buttons that open the attachment and message screens. createPdf lays the members out ten to a
 * page, saves the file to external storage and passes it to other apps through intents.
 */
package com.bravelia.jewelkonnect.MemberActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravelia.jewelkonnect.AttachmentActivity.AttachmentActivity;
import com.bravelia.jewelkonnect.MyDividerItemDecoration;
import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;
import com.bravelia.jewelkonnect.SendMsgActivity.SendMsgActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    RecyclerView recyclerView;
    Member_Adapter reAdapter;
    /**
     * Holds the unfiltered members. It starts empty in onCreate and is replaced wholesale by the
     * fetch result, never added to, and both search and export read from it.
     */
    ArrayList<ModelMember.Ledger_Value> myList;
    private APiInterface aPiInterface;
    ProgressDialog pdialog;
    TextView toolbar_title;
    SharedPreferences sp;
    String targetPdf;
    String grpid,mobile,status,adid,admin;
    SharedPreferences.Editor editor;
    FloatingActionButton fab,fab_msg,fab_pdf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.toplogo);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_title = findViewById(R.id.toolbar_title);
        // Session values come from the private "MyPref" store. Missing keys fall back to an empty
        // string, except admin, which defaults to "0" so that an unset value hides the admin
        // buttons.
        sp=getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
        editor=sp.edit();

        grpid=sp.getString("grpid","");
        String ad_url=sp.getString("ad_url","");
        String website=sp.getString("website","");
        mobile=sp.getString("mobile","");
        adid=sp.getString("adid","");
        admin=sp.getString("admin","0");

        fab=findViewById(R.id.fab);
        fab_msg=findViewById(R.id.fab_msg);
        fab_pdf=findViewById(R.id.fab_pdf);

        // Only the exact string "1" counts as admin; any other value, the default included, takes
        // the else branch and hides all three buttons.
        if (admin.equals("1")){
            fab.setVisibility(View.VISIBLE);
            fab_msg.setVisibility(View.VISIBLE);
            fab_pdf.setVisibility(View.GONE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(MemberActivity.this, AttachmentActivity.class);
                    startActivity(intent);
                }
            });
            fab_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(MemberActivity.this, SendMsgActivity.class);
                    startActivity(intent);
                }
            });
            fab_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until the fetch returns, myList is the empty list set in onCreate, so a
                    // click at that point shows the toast and builds no PDF.
                    if (myList.size()!=0){
                        createPdf();
                    }else {
                        Toast.makeText(MemberActivity.this, "Not Any Members", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            fab.setVisibility(View.GONE);
            fab_msg.setVisibility(View.GONE);
            fab_pdf.setVisibility(View.GONE);
        }

        // getOutstanding uses aPiInterface at once, so the service is built before it. The empty
        // list keeps search and the PDF check working until the response arrives.
        aPiInterface = APIClient.getApiClient().create(APiInterface.class);
        myList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this,
                DividerItemDecoration.VERTICAL, 16));
        getOutstanding();
        // onLoadMore fires when the user scrolls near the end of the list, as decided by
        // EndlessRecyclerOnScrollListener.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                addDataToList();
            }
        });
    }

    /**
     * Draws each member as a four-line block on pages of 300 by 600 points: a red numbered firm
     * name, then name, mobile and a separator in black. It saves the document, launches a share
     * intent and then a view intent for the file, and closes the document afterwards, also when
     * writing throws an IOException.
     */
    private void createPdf() {
        PdfDocument pdfDocument=new PdfDocument();
        Paint paint=new Paint();

        int pageWidth=300;
        int pageHeight=600;

        PdfDocument.PageInfo pageInfo=new PdfDocument.PageInfo.Builder(pageWidth,pageHeight,1).create();
        PdfDocument.Page page=pdfDocument.startPage(pageInfo);
        Canvas canvas =page.getCanvas();

        // num is the baseline of a block's first line. The block's lines sit at offsets 0, 15, 30
        // and 45, and num then moves on by 60.
        int num=20;//starting point
        int page_end=pageHeight;//end of the page
        int pageNumber=1;//page number
        for (int i=0;i<myList.size();i++){
            ModelMember.Ledger_Value md =myList.get(i);

            //check page full or not
            if (num>page_end){
                pageNumber=pageNumber+1;
                pdfDocument.finishPage(page);
                pageInfo=new PdfDocument.PageInfo.Builder(pageWidth,pageHeight,pageNumber).create();
                page=pdfDocument.startPage(pageInfo);
                canvas=page.getCanvas();
                paint=new Paint();
                num=20;
            }
            paint.setColor(Color.RED);
            canvas.drawText((i+1)+". Firmname - "+md.getFirmname(),10f,num,paint);

            paint.setColor(Color.BLACK);
            canvas.drawText("Name - "+md.getContact(),10f,num+15,paint);

            canvas.drawText("Mobile - "+md.getMobile(),10f,num+30,paint);

            canvas.drawText("******************************************************",10f,num+45,paint);
            num=num+60;
        }
        // Finishes the last page, which holds one to ten entries, since createPdf is only reached
        // with a non-empty list.
        pdfDocument.finishPage(page);
        // The output folder under external storage is created if it is absent. FileOutputStream
        // truncates an existing file, so each export overwrites the same JewelKonnectMembers.pdf.
        String targetPdfPath=Environment.getExternalStorageDirectory().getPath()+ "/jewelkonnect/";
        File file = new File(targetPdfPath);
        if(!file.exists()){
            file.mkdirs();
        }
        targetPdf = targetPdfPath+"/JewelKonnectMembers.pdf";

        File filePath;
        filePath = new File(targetPdf);
        try {
            pdfDocument.writeTo(new FileOutputStream(filePath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
                        getPackageName()+ ".provider",filePath);
                intent.setDataAndType(contentUri, "image/jpg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri fileUri = Uri.fromFile(filePath);
                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                whatsappIntent.setType("application/pdf");
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // The share intent is bound to one fixed app package rather than offered through a
                // chooser.
                whatsappIntent.setPackage("com.whatsapp");
                startActivity(whatsappIntent);
            } else {
                intent.setDataAndType(Uri.fromFile(filePath), "image/jpg");
                Uri fileUri = Uri.fromFile(filePath);
                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                whatsappIntent.setType("application/pdf");
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                whatsappIntent.setPackage("com.whatsapp");
                startActivity(whatsappIntent);
            }

            // The view intent starts after the share intent, so one click launches both in turn.
            startActivity(intent);
        }catch (IOException e){
            Log.e("main","error " + e.toString());
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

        pdfDocument.close();

    }

    /**
     * Shows a cancelable progress dialog and queries the ledger for grpid asynchronously. On
     * Android, Retrofit delivers the callback on the main thread, so views and fields are updated
     * directly inside it.
     */
    private void getOutstanding() {
        pdialog=new ProgressDialog(this);
        pdialog.setCancelable(true);
        pdialog.setMessage("Loading...");
        pdialog.setIndeterminate(false);
        pdialog.show();

        Call<ModelMember> call= aPiInterface.getLedger(grpid);
        call.enqueue(new Callback<ModelMember>() {
            @Override
            public void onResponse(Call<ModelMember> call, Response<ModelMember> response) {
                // body() is null on a non-2xx response, which is reported as onFailure does.
                ModelMember modelMember=response.body();
                pdialog.dismiss();
                if (modelMember == null) {
                    Toast.makeText(MemberActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each response builds a new adapter around the returned list, and reAdapter stays
                // null until this line runs.
                myList = modelMember.item;
                // The title is the count after seven spaces; 42 members show as "       42
                // Members".
                toolbar_title.setText("       "+myList.size()+" Members");
                reAdapter = new Member_Adapter(myList, MemberActivity.this);
                recyclerView.setAdapter(reAdapter);
                reAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ModelMember> call, Throwable t) {
                Toast.makeText(MemberActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
                pdialog.dismiss();
            }
        });
    }
    private int mLoadedItems = 0;

    private void addDataToList() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <= 20; i++) {
                    mLoadedItems++;
                }
                reAdapter.notifyDataSetChanged();
            }
        }, 1500);
    }

    /**
     * Inflates the search action and turns its text and hint black. search_src_text is the id of
     * the SearchView's inner EditText in AppCompat.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView= (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);
        EditText searchplaintext=searchView.findViewById(R.id.search_src_text);
        searchplaintext.setTextColor(getResources().getColor(R.color.black));
        searchplaintext.setHintTextColor(getResources().getColor(R.color.black));

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            // Called when SearchView is closing
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Restores the full list when search closes; there is nothing to restore while
                // the fetch has not finished and reAdapter is still null.
                if (reAdapter != null)
                    reAdapter.setFilter(myList);
                return true;
            }
            // Called when SearchView is opening
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already runs on every keystroke.
        return false;
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering always starts from the full myList, not from the previous result, so deleting
        // characters widens the matches again.
        final ArrayList<ModelMember.Ledger_Value> filteredModelList = filter(myList, newText);
        if (reAdapter != null)
            reAdapter.setFilter(filteredModelList);
        return true;
    }
    /**
     * Case-insensitive substring match on firm name, then mobile, then contact name. The else-if
     * chain adds each member at most once, in list order. An empty query keeps every member,
     * because every string contains the empty string. For example, "ram" keeps a firm named "Shri
     * Ram Jewels" through the first test.
     */
    private ArrayList<ModelMember.Ledger_Value> filter(List<ModelMember.Ledger_Value> models, String query) {
        query = query.toLowerCase();
        final ArrayList<ModelMember.Ledger_Value> filteredModelList = new ArrayList<>();
        for (ModelMember.Ledger_Value model : models) {
            final String text = model.getFirmname().toLowerCase();
            final String mob = model.getMobile().toLowerCase();
            final String name = model.getContact().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }else if (mob.contains(query)) {
                filteredModelList.add(model);

            }else if (name.contains(query)) {
                filteredModelList.add(model);

            }
        }
        return filteredModelList;
    }
}
