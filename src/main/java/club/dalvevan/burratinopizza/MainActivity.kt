package club.dalvevan.burratinopizza

import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher activity: its navigation graph starts at the catalog.
 */
class MainActivity : AppCompatActivity(R.layout.activity_main)
