/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package velnonor.com.data;

public class KindInfos {
}
