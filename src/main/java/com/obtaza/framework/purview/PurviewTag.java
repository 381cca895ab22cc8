/*
 * JSP tag that renders its body only when the PurviewChecker bean from Spring accepts the code
 * attribute; otherwise the body is skipped.
 */
package com.obtaza.framework.purview;

import com.obtaza.framework.log.Log;
import com.obtaza.framework.spring.SpringContextHolder;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 权限校验标签
 */
public class PurviewTag extends TagSupport {
    
    private static final Log LOG = Log.getInstance(PurviewTag.class);
    private PurviewChecker checker;
    private String code;
    private static final long serialVersionUID = -2757274464738023022L;

    @Override
    public int doStartTag() throws JspException {
        if (validate()) {
            return EVAL_BODY_INCLUDE;
        } else {
            return SKIP_BODY;
        }
    }

    /**
     * 校验权限
     *
     * @return 是否有权限
     */
    private boolean validate() {
        if (checker == null) {
            // Looked up lazily and kept in the field, so later uses of this tag instance reuse it.
            checker = SpringContextHolder.getBean(PurviewChecker.class);
        }
        if(checker==null)
        {
        	LOG.warn("Can not validate purview!");
        	// With no checker available, the body is hidden rather than shown.
        	return false;
        }
        return checker.check(code);
    }

    public void setCode(String code) {
        this.code = code;
    }
}
