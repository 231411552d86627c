/*
 * Keeps five named lists of feed rows (FAVORITOS, DOWNLOADS, VISUALIZADOS, PENDENTES, POSTADOS) in
 * SharedPreferences as Gson JSON, one preference key per list name. Each read through getList
 * reloads from disk and replaces the matching field, so the fields mirror the last load or save.
 * addToList and removeFromList load the list, change it, store it in the field and write the JSON
 * with apply, which saves asynchronously. Rows are matched by video id, so every stored row needs
 * a Video.
 */
package app.feed.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.feed.model.NodesItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NodesCache {

    public List<NodesItem> pending = new ArrayList<>();
    public List<NodesItem> downloads = new ArrayList<>();
    public List<NodesItem> posted = new ArrayList<>();
    public List<NodesItem> favorites = new ArrayList<>();
    public List<NodesItem> viewed = new ArrayList<>();
    /**
     * Private preferences file "DB_NODES"; each list is one string entry keyed by its list name.
     */
    public final SharedPreferences prefs;
    /**
     * Built through TypeToken so Gson keeps the NodesItem element type when reading back a List.
     */
    public final Type listType;
    public final Gson gson;

    public NodesCache(Context context) {
        prefs = context.getSharedPreferences("DB_NODES", Context.MODE_PRIVATE);
        listType = new TypeToken<List<NodesItem>>() {}.getType();
        gson = new Gson();
    }

    // Recarrega a lista do tipo a partir do disco e a guarda no campo correspondente; null para tipo desconhecido
    public final List<NodesItem> getList(String type) {
        // Callers of addToList and removeFromList must pass one of these five names, since those
        // methods iterate the result.
        switch (type) {
            case "FAVORITOS":
                favorites = loadFromPrefs(type);
                return favorites;
            case "DOWNLOADS":
                downloads = loadFromPrefs(type);
                return downloads;
            case "VISUALIZADOS":
                viewed = loadFromPrefs(type);
                return viewed;
            case "PENDENTES":
                pending = loadFromPrefs(type);
                return pending;
            case "POSTADOS":
                posted = loadFromPrefs(type);
                return posted;
        }
        return null;
    }


    public void addToList(String type, NodesItem item) {
        // getList() carrega a lista do disco
        List<NodesItem> targetList = getList(type);
        boolean exists = false;
        // Linear scan by video id; a row whose id is already present leaves both the list and disk
        // unchanged.
        for (int i = 0; i < targetList.size(); i++) {
            NodesItem existing = targetList.get(i);
            if (existing.getVideo().getVideoId().equals(item.getVideo().getVideoId())) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            targetList.add(item);
            setList(type, targetList);
            String json = gson.toJson(targetList, listType);
            // Written only when the row was new; apply returns before the write reaches disk.
            prefs.edit().putString(type, json).apply();
        }
    }

    // Atualiza o campo correspondente (apenas referência)
    public final void setList(String type, List<NodesItem> list) {
        switch (type) {
            case "FAVORITOS":
                this.favorites = list;
                break;
            case "DOWNLOADS":
                this.downloads = list;
                break;
            case "VISUALIZADOS":
                this.viewed = list;
                break;
            case "PENDENTES":
                this.pending = list;
                break;
            case "POSTADOS":
                this.posted = list;
                break;
        }
    }

    // Lê do SharedPreferences; devolve lista vazia quando nada foi salvo
    public final List<NodesItem> loadFromPrefs(String type) {
        String json = prefs.getString(type, null);
        // A missing key gives null JSON, which Gson parses to null; that case becomes a fresh
        // empty list.
        List<NodesItem> list = gson.fromJson(json, listType); if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }


    public void removeFromList(String type, NodesItem item) {
        List<NodesItem> targetList = getList(type);
        for (int i = 0; i < targetList.size(); i++) {
            NodesItem existing = targetList.get(i);
            // Only the first row with the same video id is removed; the list is written back even
            // when nothing matched.
            if (existing.getVideo().getVideoId().equals(item.getVideo().getVideoId())) {
                targetList.remove(i);
                break;
            }
        }
        setList(type, targetList);
        String json = gson.toJson(targetList, listType);
        prefs.edit().putString(type, json).apply();
    }
}
