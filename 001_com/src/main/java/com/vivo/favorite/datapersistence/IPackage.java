/*
 * Declares reading, clearing and saving of Package records; reads return T, writes V.
 */
package com.vivo.favorite.datapersistence;

import java.util.List;

public interface IPackage<T,V> {

   T getAllPackages();

   T getPackagesByName(String categoryName);

   V clearPackages();

   V savePackages(List<com.vivo.favorite.datapersistence.model.Package> packages);
}
