/*
 * JSP tag that renders a search helper widget. doStartTag records the request's context path in
 * the static path field and writes the HTML that createHtml produces. createHtml loads the
 * model-package configuration for the tag's code, copies every tag attribute onto it and hands it
 * to a PageCreater for rendering. The container fills the attributes through the setters before
 * doStartTag runs.
 */
package com.obtaza.framework.search;

import com.obtaza.framework.log.Log;
import com.obtaza.framework.search.model.PageCreater;
import com.obtaza.framework.search.model.impl.AbstractSearchHelperPageCreater;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 *
 *@ClassName: SearchHelperTag 
 *@Description: 自定义标签
 */
public class SearchHelperTag extends TagSupport {
    private static Log LOG = Log.getInstance(SearchHelperTag.class);

    /**
     * 标签id
     */
    private String id;

    /**
     * 查询帮助配置编码
     */
    private String code;

    /**
     * 用于保存名字域(非必填项)
     */
    private String valueField;

    /**
     * 用于保存编码域(必填项)
     */
    private String formField;

    /**
     * 文本框样式(非必填项)
     */
    private String css = "";

    /**
     * 是否必填（默认为必填项）
     */
    private boolean required = true;

    /**
     * 查询时参数
     */
    private String params = "";

    /**
     * 输入款的值
     */
    private String value = "";

    /**
     * 隐藏域的值
     */
    private String hiddenValue = "";

    /**
     * 文本框的长度
     */
    private Integer width;

    /**
     * 查询帮助类型
     */
    private String  function;

    /**
     * 文本框是否可以多选
     */
    private boolean multiple;

    /**
     * 设定类全局唯一id
     */
    private static final long serialVersionUID = -5645807103743727851L;

    /**
     * Static, so it holds the context path of whichever request most recently ran doStartTag,
     * shared by all instances and threads.
     */
    public static String path;

    /**
     * 查询帮助界面输出类
     */
    private PageCreater pageCreater;

    /* (非 Javadoc)
     * <p>Title: doStartTag</p>
     * <p>Description: 标签执行方法</p>
     * @return
     * @throws JspException
     */

    @Override
    public int doStartTag() throws JspException {
        // Any failure, such as a missing configuration or an I/O error while writing, surfaces as
        // a RuntimeException wrapping the cause rather than a JspException.
        try {
            path = ((HttpServletRequest)pageContext.getRequest()).getContextPath();
            pageContext.getOut().print(createHtml());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return EVAL_PAGE;
    }

    /**
     *
     * @Description: 根据配置生成查询帮助HTML
     * @return String
     */
    private String createHtml() {
    	// Uses the model package's holder and config types, not the classes of the same name in
    	// this package; the fetched config is modified in place with this tag's attributes before
    	// rendering.
    	com.obtaza.framework.search.model.SearchHelperConfig config = com.obtaza.framework.search.model.SearchHelperConfigHolder.getConfig(code);
    	config.setId(id);
    	config.setClassName(css);
    	config.setValueField(valueField);
    	config.setFormField(formField);
    	config.setRequired(required);
    	config.setParams(params);
    	config.setValue(value);
    	config.setHiddenValue(hiddenValue);
    	config.setFunction(function);
    	config.setMultiple(multiple);
    	// Length is set only when a width was given; otherwise the config keeps whatever length it
    	// already had.
    	if(width != null)config.setLength(width);
        String type = config.getType();
        // type must be non-null or this throws; either branch takes the creator from
        // AbstractSearchHelperPageCreater.getInstance().
        if(type.equals("datagrid")){
            pageCreater = AbstractSearchHelperPageCreater.getInstance();
        }else{
            pageCreater = AbstractSearchHelperPageCreater.getInstance();
        }
        String ret = pageCreater.execute(config);
        // The full HTML is logged at debug level on every render.
        LOG.debug(new StringBuilder("Search helper html:").append(ret).toString());
        return ret;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValueField() {
        return valueField;
    }

    public void setValueField(String valueField) {
        this.valueField = valueField;
    }

    public String getFormField() {
        return formField;
    }

    public void setFormField(String formField) {
        this.formField = formField;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHiddenValue() {
        return hiddenValue;
    }

    public void setHiddenValue(String hiddenValue) {
        this.hiddenValue = hiddenValue;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }
    
    
}
