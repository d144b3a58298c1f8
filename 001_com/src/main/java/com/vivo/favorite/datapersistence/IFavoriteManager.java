/*
 * Declares label management and whole-favorite removal, including renaming, merging into an
 * existing label and reordering by index. getFavoritesByLabel returns T, and every other operation
 * returns V, both chosen by the implementer.
 */
package com.vivo.favorite.datapersistence;

import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.datapersistence.model.Label;

import java.util.List;

public interface IFavoriteManager<T,V>{
   T getFavoritesByLabel(String label);
   V addNewLabel(String labelName);
   V renameLabel(Label label, String newName);
   V mergeLabel(Label label, Label labelExist);
   V reSortLabels(int oldIndex, int newIndex);
   V removeLabelFromAllFavorites(String labelName);
   V clearFavoritesAll();
   V deleteFavoriteAll(final Favorite favorite);
   V deleteFavoritesAll(final List<Favorite> favorites);
   V deleteScrollShotFavoritePic(Favorite favorite);
   V deleteScrollShotFavorite(Favorite favorite);
}
