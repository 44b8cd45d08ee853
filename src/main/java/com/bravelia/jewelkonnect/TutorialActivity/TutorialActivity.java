/*
 * Displays the list of tutorial classes fetched through Retrofit. onCreate reads the stored
 * "version", sets up a vertical RecyclerView, makes the title act as a back button, and then calls
 * getTutorials. That method sends GET_TUTORIALS with the version and, on a successful reply, hands
 * the reply's class list and tutorial list to a TutorialAdapter. A network failure shows a toast.
 */
package com.bravelia.jewelkonnect.TutorialActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.jewelkonnect.R;
import com.bravelia.jewelkonnect.Retrofit_Classes.APIClient;
import com.bravelia.jewelkonnect.Retrofit_Classes.APiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TutorialActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView title_txt;
    /**
     * Defaults to "" when no version is stored, and it is the only argument sent with the
     * tutorials call.
     */
    String version = "";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    ArrayList<TutorialListModel.TutorialModel> tutorialList;
    ArrayList<TutorialListModel.classModel> classList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        version = pref.getString("version","");
        recyclerView = findViewById(R.id.tutorial_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        title_txt = findViewById(R.id.title_txt);

        title_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title behaves like pressing the system back key.
                onBackPressed();
            }
        });

        getTutorials();

    }

    private void getTutorials() {

        Call<TutorialListModel> call = APIClient.getApiClient().create(APiInterface.class).GET_TUTORIALS(version);
        // Both lists start out empty and are replaced only on a successful reply; an unsuccessful
        // reply leaves them empty and sets no adapter.
        tutorialList = new ArrayList<>();
        classList = new ArrayList<>();

        call.enqueue(new Callback<TutorialListModel>() {

            @Override
            public void onResponse(Call<TutorialListModel> call, Response<TutorialListModel> response) {
                // isSuccessful is true only for HTTP 2xx codes. Other codes neither set an adapter
                // nor show a toast, because onFailure runs only for network errors and errors in
                // converting the response.
                if (response.isSuccessful()) {
                    tutorialList = response.body().getTutorialList();
                    // Reads the field directly, which gives the same list as getClassList().
                    classList = response.body().classList;
                    TutorialAdapter tutorialAdapter = new TutorialAdapter(classList,tutorialList,TutorialActivity.this);
                    recyclerView.setAdapter(tutorialAdapter);
                }
            }

            @Override
            public void onFailure(Call<TutorialListModel> call, Throwable t) {
                Toast.makeText(TutorialActivity.this, "Network Issues", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
