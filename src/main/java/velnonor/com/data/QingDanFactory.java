/*
 * Hands callers a new QingDanInitImpl behind the QingDanInitDateO interface.
 */
package velnonor.com.data;

public class QingDanFactory {
    public static QingDanInitDateO getQingDanO(){
        return new QingDanInitImpl();
    }
}
