/*
 * Maintains one file-based Lucene index per modeName under a lucene folder of the application's
 * real path, and searches it. createIndex turns an IndexEntity into a document by reflection
 * through createDocument and createField and appends it, while deleteIndex removes documents by
 * exact id. search and totalHits both open a reader and leave query building to searchTopDocs,
 * which requires every non-empty ConditionEntity filter and sorts by score and then the sorter
 * field. search then maps the stored fields of each hit back onto a new IndexEntity. Every value
 * is indexed as an untokenized StringField, so the IKAnalyzer passed to writers does not split any
 * of them.
 */
package com.obtaza.framework.lucene;

import com.obtaza.framework.log.Log;
import com.obtaza.framework.util.DateFormatUtil;
import com.obtaza.framework.util.PathUtil;
import com.obtaza.framework.util.ReflectionUtil;
import com.obtaza.framework.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.StringField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.MultiFieldQueryParser;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;
import org.wltea.analyzer.lucene.IKAnalyzer;

public class LuceneUtil {

    private static Log log = Log.getInstance(LuceneUtil.class);
    
    //索引文件存放的基础路径
    private static final String BASE_PATH = PathUtil.getRealPath() + File.separator + "lucene" + File.separator;
    
    /**
     * Class name compared with each field's declared type name in createField to pick out
     * java.util.Date values.
     */
    private static final String COL_DATE = Date.class.getName();
    
    
	/**
	 * 创建索引文件
	 * @param indexEntity 索引对象
	 * @throws IOException
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 */
    public static void createIndex(String modeName, IndexEntity indexEntity) throws IOException, IllegalArgumentException, IllegalAccessException{
    	//存放索引文件的位置，选择一个文件保存索引文件  
        Directory indexDir = FSDirectory.open(new File(BASE_PATH + modeName));
        //编码规则，应该与创建（create article Index）索引对象时的规则保持一致，要不然查找的结果不对  
        Analyzer luceneAnalyzer = new IKAnalyzer();
        //创建索引配置对象  
        IndexWriterConfig iwc = new IndexWriterConfig(Version.LUCENE_40, luceneAnalyzer);
        //如果索引文件不存在，创建新的，若存在，在已有的索引文件中添加索引
        IndexWriterConfig.OpenMode open_mode = IndexWriterConfig.OpenMode.CREATE_OR_APPEND;
        //设置索引打开模式  
        iwc.setOpenMode(open_mode);
        //IndexWriter写索引类  
        IndexWriter indexWriter = new IndexWriter(indexDir, iwc);
        // Times the building and adding of the document plus the close, and prints the elapsed
        // milliseconds to standard output.
        long startTime = new Date().getTime();
        // An entity whose id is already indexed is added as a second document; nothing here
        // replaces the earlier one.
        Document document = createDocument(indexEntity);
        indexWriter.addDocument(document);
        // Closing commits the added document; search opens a new reader on each call, so it sees
        // the document once this returns.
        indexWriter.close();
        long endTime = new Date().getTime();
        System.out.println("It takes " + (endTime - startTime) + " milliseconds to create index");
    }
    
	/**
	 * 删除索引文件
	 * @param id 索引对象id
	 * @throws IOException
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 */
    public static void deleteIndex(String modeName, String id) throws IOException, IllegalArgumentException, IllegalAccessException{
    	//存放索引文件的位置，选择一个文件保存索引文件  
        Directory indexDir = FSDirectory.open(new File(BASE_PATH + modeName));
        //编码规则，应该与创建（create article Index）索引对象时的规则保持一致，要不然查找的结果不对  
        Analyzer luceneAnalyzer = new IKAnalyzer();
        //创建索引配置对象  
        IndexWriterConfig iwc = new IndexWriterConfig(Version.LUCENE_40, luceneAnalyzer);
        //IndexWriter写索引类  
        IndexWriter indexWriter = new IndexWriter(indexDir, iwc);
        // Matches the whole stored id exactly, since createField indexes it as an untokenized
        // StringField; every document with that id is removed when close commits.
        indexWriter.deleteDocuments(new Term("id", id));
        indexWriter.close();
    }
    
    /** 
     * 将Entity转换成索引 
     * @param indexEntity
     * @return 
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    private static Document createDocument(IndexEntity indexEntity) throws IllegalArgumentException, IllegalAccessException {
        Document document = new Document();
        // Walks the declared fields of IndexEntity, so each field name becomes the Lucene field
        // name that search later maps back with PropertyUtils.
        Field[] fields = ReflectionUtil.getDeclaredFields(IndexEntity.class);
        for(Field item : fields) {
            FieldEntity fieldEntity = new FieldEntity();
            fieldEntity.setColumnName(item.getName());
            fieldEntity.setColumnValue(ReflectionUtil.getFieldValue(indexEntity, item));
            fieldEntity.setColumnType(item.getType().getName());
            // Every value is stored, which search relies on to rebuild entities through
            // document.get.
            org.apache.lucene.document.Field.Store store = org.apache.lucene.document.Field.Store.YES;
            org.apache.lucene.document.Field field = createField(fieldEntity, store);
            if (field != null){
            	document.add(field); 
            }
        }
        return document;
    }
    
    /**
     * 创建field
     * @param fieldEntity
     * @param store
     * @return
     */
	private static org.apache.lucene.document.Field createField(FieldEntity fieldEntity, org.apache.lucene.document.Field.Store store) {
		org.apache.lucene.document.Field stringField = null;
		String colName = fieldEntity.getColumnName();
		String colValue = null;
		// A null value yields no field at all, so a search result leaves that property null.
		if (fieldEntity.getColumnValue() != null){
			// Date values become yyyyMMdd text, the form the time range and sort compare as
			// strings; any other value uses toString.
			if (COL_DATE.equals(fieldEntity.getColumnType())){
				colValue = DateFormatUtil.getInstance("yyyyMMdd").format((Date)fieldEntity.getColumnValue());
			}else{
				colValue = fieldEntity.getColumnValue().toString();
			}
			// StringField indexes the whole value as a single untokenized term, so queries must
			// match it whole.
			stringField = new StringField(colName, colValue, store);
			return stringField;
		}
		return null;
	}
    
    /** 
     * 查找索引文件 
     * @param conditionEntity
     * @return List<IndexEntity>
     * @throws IOException
     * @throws IllegalAccessException 
     * @throws ParseException
     * @throws NoSuchMethodException 
     * @throws InvocationTargetException 
     */
    @SuppressWarnings("resource")
    public static List<IndexEntity> search(String modeName, ConditionEntity conditionEntity) throws ParseException, IOException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        //遍历结果，并返回结果对象类吧  
        List<IndexEntity> resultList =new ArrayList<>();
        //索引文件目录对象  
        Directory indexDir = null;
        DirectoryReader reader;
        try {
            // A missing index directory, such as one for a modeName that was never indexed, gives
            // an empty list rather than an error.
            File file = new File(BASE_PATH + modeName);
            if (!file.exists()){
            	return resultList;
            }
            indexDir =FSDirectory.open(file);
            //打开一个读取索引文件的对象  
            reader = DirectoryReader.open(indexDir);
        } catch (IOException e){
            log.error("读取索引文件出错", e.getCause());
            // An I/O failure while opening the index is logged and also results in an empty list.
            return resultList;
        }
        //使用读索引实例化搜索索引的对象  
        IndexSearcher indexSearch = new IndexSearcher(reader);
        TopDocs topDocs = searchTopDocs(modeName, conditionEntity, indexSearch);
        ScoreDoc[] scoreDocs = topDocs.scoreDocs;
        IndexEntity indexEntity = null;
        for(int i = 0; i < scoreDocs.length; i++) {
            // Loads the stored fields of this hit; only fields that had a non-null value when
            // indexed are present.
            Document document = indexSearch.doc(scoreDocs[i].doc);
			List<IndexableField> indexableFields = document.getFields();
            indexEntity = new IndexEntity();
            for(IndexableField indexableField : indexableFields){
            	// Sets the property named like the Lucene field to the stored text; this works
            	// because every IndexEntity field is a String and createDocument used the same
            	// names.
            	PropertyUtils.setProperty(indexEntity, indexableField.name(), document.get(indexableField.name()));
            }
            resultList.add(indexEntity);
        }
        // The reader is closed before its directory; the results are already copied into plain
        // entities.
        reader.close();
        indexDir.close();
        return resultList;
    }
    
    /**
     * Returns the total number of documents matching the same query that search builds for this
     * modeName and these conditions.
     */
    public static Integer totalHits(String modeName, ConditionEntity conditionEntity) throws ParseException, IOException, IllegalAccessException, InvocationTargetException, NoSuchMethodException{
        Directory indexDir = null;
        DirectoryReader reader;
        try{
        	// Unlike search, there is no existence check; an IOException while opening, for
        	// example from a directory without an index, is logged and counted as 0 hits.
        	indexDir =FSDirectory.open(new File(BASE_PATH + modeName));
            reader = DirectoryReader.open(indexDir);
		} catch (IOException e) {
			log.error("读取索引文件出错", e.getCause());
			return 0;
		}
        IndexSearcher indexSearch = new IndexSearcher(reader);
        TopDocs topDocs = searchTopDocs(modeName, conditionEntity, indexSearch);
        reader.close();
        indexDir.close();
        // totalHits counts every match, however many hits were collected.
        return topDocs.totalHits;
    }
    
    /**
     * Builds a single BooleanQuery from conditionEntity and runs it on the given searcher,
     * returning hits sorted by score and then by the sorter field.
     */
    private static TopDocs searchTopDocs(String modeName, ConditionEntity conditionEntity, IndexSearcher indexSearch) throws ParseException, IOException, IllegalAccessException, InvocationTargetException, NoSuchMethodException{
        Analyzer luceneAnalyzer = new IKAnalyzer();
        // Every filter given, and the time range, is MUST, so a document must match them all. A
        // query with no clauses matches nothing.
        BooleanQuery booleanQuery = new BooleanQuery();
        // Dashes are removed so that yyyy-MM-dd bounds compare with yyyyMMdd stored text. A null
        // time counts as empty, and the range is then left out below.
        Term startTerm = new Term("time", conditionEntity.getStartTime() == null ? "" : conditionEntity.getStartTime().replace("-", ""));
        Term endTerm = new Term("time", conditionEntity.getEndTime() == null ? "" : conditionEntity.getEndTime().replace("-", ""));
        // Both bounds are included: a document whose time equals startTime or endTime is matched.
        TermRangeQuery termRangeQuery = new TermRangeQuery("time", startTerm.bytes(), endTerm.bytes(), true, true);
		List<String> queryString = new ArrayList<>();
		List<String> fields = new ArrayList<>();
		List<BooleanClause.Occur> flags = new ArrayList<>();
		Query query = MultiFieldQueryParser.parse(Version.LUCENE_40, queryString.toArray(new String[]{}), fields.toArray(new String[]{}), flags.toArray(new BooleanClause.Occur[]{}), luceneAnalyzer);
		if (!StringUtil.isEmpty(query.toString())){
			booleanQuery.add(query, BooleanClause.Occur.SHOULD);
		}
		//教育类型
		if (!StringUtil.isEmpty(conditionEntity.getEducationType())){
			// WildcardQuery on an untokenized field matches the whole stored value: educationType
			// "abc" matches only "abc", while a value containing * or ? acts as a pattern.
			booleanQuery.add(new WildcardQuery(new Term("educationType", conditionEntity.getEducationType())), BooleanClause.Occur.MUST);
		}
		//所属项目
		if (!StringUtil.isEmpty(conditionEntity.getBelongItem())){
			booleanQuery.add(new WildcardQuery(new Term("belongItem", conditionEntity.getBelongItem())), BooleanClause.Occur.MUST);
		}
		//承办单位
		if (!StringUtil.isEmpty(conditionEntity.getItemName())){
			booleanQuery.add(new WildcardQuery(new Term("itemName", conditionEntity.getItemName())), BooleanClause.Occur.MUST);
		}
		//载体
		if (!StringUtil.isEmpty(conditionEntity.getCarrierType())){
			booleanQuery.add(new WildcardQuery(new Term("carrierType", conditionEntity.getCarrierType())), BooleanClause.Occur.MUST);
		}
		//文件分代
		if (!StringUtil.isEmpty(conditionEntity.getGeneration())){
			booleanQuery.add(new WildcardQuery(new Term("generation", conditionEntity.getGeneration())), BooleanClause.Occur.MUST);
		}
		//来源部门
		if (!StringUtil.isEmpty(conditionEntity.getSource())){
			booleanQuery.add(new WildcardQuery(new Term("source", conditionEntity.getSource())), BooleanClause.Occur.MUST);
		}
		//搜索文字
		if (!StringUtil.isEmpty(conditionEntity.getKeyword())){
			List<String> tempList = new ArrayList<>();
			String keyword = conditionEntity.getKeyword();
			int keywordLength = keyword.length();
			for (int i = 0; i < keywordLength; i++){
				tempList.add(keyword.substring(i, i + 1));
			}
			// Wrapping the keyword in * turns it into a substring test: keyword "ab" becomes
			// "*ab*", which matches stored "xaby" but not "axb"; a leading * makes Lucene walk
			// every term of the field.
			booleanQuery.add(new WildcardQuery(new Term("keyword", "*" + keyword + "*")), BooleanClause.Occur.MUST);
		}
		//上传类型
		if (!StringUtil.isEmpty(conditionEntity.getUploadType())){
			booleanQuery.add(new WildcardQuery(new Term("uploadType", conditionEntity.getUploadType())), BooleanClause.Occur.MUST);
		}
		//开始时间结束时间
		if (!StringUtil.isEmpty(conditionEntity.getStartTime()) && !StringUtil.isEmpty(conditionEntity.getEndTime())){
			booleanQuery.add(termRangeQuery, BooleanClause.Occur.MUST);
		}
		
        // Hits are ordered by relevance score first, then by the sorter field as text in
        // descending order, so with the default "time" and yyyyMMdd values the newest date comes
        // first among ties.
        SortField[] sortfield = {SortField.FIELD_SCORE, new SortField(conditionEntity.getSorter(), SortField.Type.STRING, true)};  
        //设定排序字段  
        Sort sort = new Sort(sortfield);
        // Integer.MAX_VALUE is the hit limit, so every match is collected and sorted in this one
        // call.
        TopDocs topDocs = indexSearch.search(booleanQuery, Integer.MAX_VALUE, sort);
        return topDocs;
    }
    
}
