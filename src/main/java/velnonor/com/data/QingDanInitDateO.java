/*
 * Contract for turning a whole list JSON string into one QingdanBean.
 */
package velnonor.com.data;

public interface QingDanInitDateO {
    /**
     * 得到清单的总数据
     */
    QingdanBean initData(String json);
}
