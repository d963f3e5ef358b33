package base;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvitix.pricelist.CategoryListActivity;
import com.dalvitix.pricelist.GalleryActivity;
import com.dalvitix.pricelist.R;
import com.dalvitix.pricelist.SettingsActivity;

/**
 * The app's activities extend this, so every screen has the menu that reaches the category list,
 * the settings and the gallery.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuCategories) {
            startActivity(new Intent(this, CategoryListActivity.class));
        } else if (id == R.id.menuSettings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.menuGallery) {
            startActivity(new Intent(this, GalleryActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
