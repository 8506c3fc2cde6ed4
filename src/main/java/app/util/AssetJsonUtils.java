package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.pribenia.common.bean.AddsBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class AssetJsonUtils {

    /**
     * 从assets目录下读取文件内容
     * 注意：应该在子线程中操作，避免阻塞主线程
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 文件内容字符串
     */
    public static String readAssetFile(Context context, String fileName) {
        // Returns an empty or partial string if opening or reading the asset fails; no exception
        // reaches the caller.
        StringBuilder stringBuilder = new StringBuilder();
        // The application context is used for assets, so an Activity passed in is not held.
        AssetManager assetManager = context.getApplicationContext().getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String lineStr;
            while ((lineStr = bf.readLine()) != null) {
                // readLine strips line terminators, so lines are joined with no separator; this is
                // fine for JSON unless a string value spans lines.
                stringBuilder.append(lineStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * 生成通用JSON对象 - 解析JSON数组
     *
     * @param json  JSON字符串
     * @param clazz 实体类Class
     * @param <T>   泛型类型
     * @return 实体对象列表
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * 生成通用JSON对象 - 解析JSON对象
     *
     * @param json  JSON字符串
     * @param clazz 实体类Class
     * @param <T>   泛型类型
     * @return 实体对象
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * 读取城市列表数据
     * 从assets目录下的cityListData.json文件中读取并解析城市列表
     * 注意：应该在子线程中操作，避免阻塞主线程
     *
     * @param context 上下文
     * @return 城市列表
     */
    public static List<AddsBean> getCityList(Context context) {
        // Reads and parses on the calling thread.
        String jsonString = readAssetFile(context, "cityListData.json");
        return JSON.parseArray(jsonString, AddsBean.class);
    }

    /**
     * 生成通用JSON对象 - 将对象转换为JSON字符串
     *
     * @param object 要转换的对象
     * @return JSON字符串，如果对象为空则返回空字符串
     */
    public static String toJson(Object object) {
        // A null object gives "", not the JSON text "null".
        if (object == null) {
            return "";
        }
        return JSON.toJSONString(object);
    }
}
