/*
 * Holds four parallel arrays that together describe the side menu, one entry per index: a section
 * header label, a display title, a description string and an image resource id. All four hold 17
 * entries, so adding, removing or reordering an entry means editing the same index in every array.
 * A description of "Head" is what MenuAdapter checks to draw a row as a section header instead of
 * a plain item.
 */
package com.smart.tangsel.side_menu_scroll;

public class ArrayMenuScroll {
    public static final String[] main_kategori_header = {
            //Header
            "Akun",
            "Beranda",
            "Lapor",
            "Berita",
            "Tangerang Selatan",
            "Tangerang Selatan",
            "Tangerang Selatan",
            "Tangerang Selatan",
            "Tangerang Selatan",
            "Pengaturan",
            "Pengaturan",
            "Pengaturan",
            "Pengaturan",
            "Pengaturan",
            "Pengaturan",
            "Developer",
            "ADS"
    };


    /**
     * Index 0 is empty because MenuAdapter shows the user's name instead of the title for a "Head"
     * row at position 0.
     */
    public static final String[] titles = {
            "",
            "Beranda",
            "Lapor",
            "Berita (Coming Soon)",
            "Tangerang Selatan",
            "Profil Tangsel",
            "Sejarah",
            "Kolom Walikota",
            "Kolom Wakil Walikota",
            "Pengaturan",
            "Pengaturan Akun",
            "Pengaturan Aplikasi",
            "F.A.Q",
            "Saran dan Masukan",
            "Tentang Aplikasi",
            "Developer",
            "Kerjasama Pengembangan"
    };

    public static final String[] descriptions = {
            "Head",
            "Head",
            "Tab_Laporan",
            "Tab_Berita",
            "Head",
            "ContentStatisActivity",
            "ContentStatisActivity",
            "ContentStatisActivity",
            "ContentStatisActivity",
            "Head",
            "SettingAppAccount",
            "SettingApp",
            "ContentStatisActivity",
            "SaranDanKritik",
            "ContentStatisActivity",
            "Head",
            "ContentStatisActivity"
    };

    /**
     * Every entry is 0; MenuAdapter hides the icon view in both header and item rows.
     */
    public static final Integer[] images = {
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0
    };
}
